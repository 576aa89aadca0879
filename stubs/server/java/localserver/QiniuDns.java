// Local backend setting of the run (stubs/server): the real Qiniu upload SDK looks its upload hosts up with its own DNS
// client (happy-dns: UDP queries to fixed public resolver addresses, then fixed upload addresses as a fallback). This
// Robolectric shadow, registered in robolectric.properties, makes that lookup the JVM's own resolver (the run's
// -Djdk.net.hosts.file), so the upload reaches the local backend by its host name and no fixed address is contacted.
package localserver;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

@Implements(DnsManager.class)
public class QiniuDns {

    @Implementation
    protected InetAddress[] queryInetAdress(Domain domain) throws UnknownHostException {
        return InetAddress.getAllByName(domain.domain);
    }
}

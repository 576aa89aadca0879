// Local stand-in of the app's backend (stubs/server): starts it on its own for manual runs, until stopped.
// Run from the project folder as root (ports 80 and 443); data from stubs/server/data, key from target/backend.jks
// unless -Djavax.net.ssl.trustStore / -Dlocalserver.data say otherwise.
package localserver;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        LocalBackend.start();
        LocalBackend.log("running; stop with Ctrl-C");
        Thread.currentThread().join();
    }
}

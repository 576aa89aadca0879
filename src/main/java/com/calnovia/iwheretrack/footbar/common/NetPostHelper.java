package com.calnovia.iwheretrack.footbar.common;

import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.net.NetSender;

import java.util.Map;

/**
 * Form POST with the user's token, as N.post.
 */
public class NetPostHelper {
    private NetPostHelper() {
        throw new UnsupportedOperationException();
    }

    public static void post(Map<String, String> parameter, String url, NetSender.OnRequestBack onRequestBack) {
        NetSender.getInstance(IApplication.getInstance()).send(1, url, parameter, onRequestBack);
    }
}

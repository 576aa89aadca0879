/*
 * Static helpers that send a request code and string parameters through the application's
 * NetSender singleton, passing 1 as the first argument. postNoLogin uses sendNoLogin instead of
 * send.
 */
package com.calnovia.iwheretrack.footbar.common;

import com.calnovia.iwheretrack.application.IApplication;
import com.calnovia.net.NetSender;

import java.util.Map;

public class N {
    private N() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException();
    }

    public static void post(Map<String, String> parameter, String reqCode, NetSender.OnRequestBack onRequestBack) {
        NetSender.getInstance(IApplication.getInstance()).send(1, reqCode, parameter, onRequestBack);
    }

    public static void postNoLogin(Map<String, String> parameter, String reqCode, NetSender.OnRequestBack onRequestBack) {
        NetSender.getInstance(IApplication.getInstance()).sendNoLogin(1, reqCode, parameter, onRequestBack);
    }
}

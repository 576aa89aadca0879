// Stand-in for the Weibo SDK's (old share/auth API) Utility: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /**
     * A new random id, e.g. for a web page object in a message.
     */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}

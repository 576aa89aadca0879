// Stand-in for the Weibo SDK's (old share/auth API) LogUtil: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

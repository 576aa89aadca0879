// Stand-in for the Umeng share SDK's Log: no registry serves that SDK.
// Members written from the app's callers only.
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}

package com.calnovia.iwheretrack.utils;

import android.content.Context;

import com.calnovia.iwheretrack.application.IApplication;

/**
 * Keeps the last user-info JSON read from the user centre, per user, so the user centre can show
 * it before the fresh copy arrives.
 */
public class CacheUtil {

    private static final String PREFS = "cache_user_info";

    public static String getCacheUserInfo() {
        IApplication app = IApplication.getInstance();
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(app.getCurrentUserId(), "");
    }

    public static void saveUserInfo(String userInfo) {
        IApplication app = IApplication.getInstance();
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(app.getCurrentUserId(), userInfo).apply();
    }
}

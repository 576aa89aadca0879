package com.calnovia.application;

import android.app.Application;
import android.content.Context;

import com.calnovia.authorize.AuthroizeTool;

/**
 * Application base of the network layers; AuthroizeTool logs the user out through it, and the
 * base helpers (ToastUtil) reach the application context through it.
 */
public class NetBaseApplication extends Application {
    private static NetBaseApplication sApp;

    public NetBaseApplication() {
        sApp = this;
    }

    public static Context getAppContext() {
        return sApp;
    }

    /**
     * Drops the stored user session (uid, tokens). Subclasses clear their own user data too.
     */
    public void logoutID() {
        AuthroizeTool.getInstance().logOut();
    }
}

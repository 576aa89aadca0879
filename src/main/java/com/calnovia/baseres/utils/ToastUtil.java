package com.calnovia.baseres.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calnovia.application.NetBaseApplication;

/**
 * Short toasts from any thread, shown through the application context.
 */
public class ToastUtil {
    public static void showToastShort(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = NetBaseApplication.getAppContext();
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

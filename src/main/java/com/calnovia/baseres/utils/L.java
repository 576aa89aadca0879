package com.calnovia.baseres.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static logging helpers under the app's log tag, or a tag of the caller's choice.
 */
public final class L {
    private static final String TAG = "iWhere";
    private static final int JSON_INDENT = 2;

    private L() {
        throw new UnsupportedOperationException();
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The frame at this index of the current thread's stack (0 is getStackTrace itself), or null
     * past its end.
     */
    public static StackTraceElement getTargetStackTrace(int level) {
        StackTraceElement[] arr = Thread.currentThread().getStackTrace();
        return level >= 0 && level < arr.length ? arr[level] : null;
    }

    public static String getTraceMsg(StackTraceElement traceElement) {
        return traceElement == null ? "" : traceElement.toString();
    }

    /**
     * Indents JSON text; anything that does not parse comes back unchanged.
     */
    public static String getFormatJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        try {
            String trim = jsonStr.trim();
            if (trim.startsWith("{")) {
                return new JSONObject(trim).toString(JSON_INDENT);
            }
            if (trim.startsWith("[")) {
                return new JSONArray(trim).toString(JSON_INDENT);
            }
        } catch (JSONException ignore) {
        }
        return jsonStr;
    }
}

package com.calnovia.iwheretrack.utils;

import android.text.TextUtils;

import com.calnovia.authorize.JsonTools;
import com.calnovia.baseres.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Reads the backend's reply envelope ("server_status" 200 = success; the reason in "info" or
 * "server_error") and tells the user about failures.
 */
public class ErrorHandler {

    private static final int SUCCESS = 200;

    public static boolean isRequestSuccess(String response) {
        return getErrorCode(response) == SUCCESS;
    }

    /** The reply's server_status, or -1 for a reply that is not JSON. */
    public static int getErrorCode(String response) {
        JSONObject json = JsonTools.getJSONObject(response);
        return json == null ? -1 : json.optInt("server_status", -1);
    }

    /** The reason the reply gives, or "" if it gives none. */
    public static String getInfo(String response) {
        JSONObject json = JsonTools.getJSONObject(response);
        if (json == null) {
            return "";
        }
        String info = json.optString("info");
        return TextUtils.isEmpty(info) ? json.optString("server_error") : info;
    }

    /** Shows the reason of a failed reply. */
    public static void handlerError(String response) {
        String info = getInfo(response);
        handlerError(getErrorCode(response), TextUtils.isEmpty(info) ? "服务器异常，请稍后再试" : info);
    }

    /** Shows the message of a failed request. */
    public static void handlerError(int code, String msg) {
        ToastUtil.showToastShort(TextUtils.isEmpty(msg) ? "网络错误(" + code + ")" : msg);
    }
}

// Stand-in for the Tencent QQ SDK's Tencent entry class: no registry serves that SDK.
// Members written from the app's callers only. No QQ app is on this machine, so login and
// shareToQQ end in the listener's error callback.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.open.utils.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ login session (token, expiry, openid) and the login/share calls. The QQ app answers with an
 * activity result, which the host activity passes to onActivityResultData; its extra
 * EXTRA_RESPONSE holds the JSON answer.
 */
public class Tencent {
    public static final String EXTRA_RESPONSE = "qq_response";

    private final String appId;
    private String accessToken;
    private String openId;
    /** Expiry time in milliseconds since the epoch. */
    private long expiresTime;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && expiresTime > System.currentTimeMillis();
    }

    /**
     * @param expiresIn seconds from now
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // an unreadable expiry leaves the session expired
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresTime = 0;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        failNoApp(listener, "未安装QQ客户端，无法登录");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        failNoApp(listener, "未安装QQ客户端，无法分享");
    }

    private void failNoApp(final IUiListener listener, final String message) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, message, message));
            }
        });
    }

    /**
     * Passes the QQ app's answer to the listener: a cancel unless RESULT_OK with an answer, else
     * the JSON object (or an error when it cannot be read).
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "返回数据格式错误", response));
        }
        return true;
    }
}

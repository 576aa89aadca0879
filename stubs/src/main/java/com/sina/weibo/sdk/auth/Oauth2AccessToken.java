// Stand-in for the Weibo SDK's (old share/auth API) Oauth2AccessToken: no registry serves that SDK.
// Members written from the app's callers (SinaUtils, AccessTokenKeeper) only.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A Weibo user token. It is valid while it is not empty and its expiry time lies ahead.
 */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private String phoneNum = "";
    /** Expiry time in milliseconds since the epoch; 0 when unknown. */
    private long expiresTime;

    /**
     * Reads the values an authorisation returns: uid, access_token, expires_in (seconds from now),
     * refresh_token and phone_num. Missing values stay empty.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (values == null) {
            return token;
        }
        token.setUid(values.getString("uid"));
        token.setToken(values.getString("access_token"));
        token.setRefreshToken(values.getString("refresh_token"));
        token.phoneNum = fix(values.getString("phone_num"));
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
            } catch (NumberFormatException e) {
                token.setExpiresTime(0);
            }
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = fix(uid);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = fix(token);
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = fix(refreshToken);
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    private static String fix(String s) {
        return s == null ? "" : s;
    }
}

// Stand-in for the Weibo SDK's (old share/auth API) SsoHandler: no registry serves that SDK.
// Members written from the app's callers only. No Weibo app is on this machine, so authorize()
// ends in the listener's error callback.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Single sign-on through the Weibo app. The Weibo app answers with an activity result; the host
 * activity forwards a RESULT_OK to authorizeCallBack, whose extras are the token values.
 */
public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("未安装微博客户端，无法授权"));
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }
        Bundle values = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || values == null) {
            listener.onCancel();
        } else if (values.getString("error") != null) {
            listener.onWeiboException(new WeiboException(values.getString("error")));
        } else {
            listener.onComplete(values);
        }
    }
}

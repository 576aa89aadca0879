// Stand-in for the Weibo SDK's (old share/auth API) IWeiboShareAPI: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    /**
     * The Weibo app's answer arrives in an Intent; this extra holds its errCode (an int).
     */
    String EXTRA_ERR_CODE = "weibo_resp_errcode";

    boolean registerApp();

    /**
     * Hands a share request to the Weibo app; returns whether it was sent.
     */
    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener authListener);

    /**
     * Reads the Weibo app's answer from the intent and passes it to the handler; returns false
     * when the intent holds no answer.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}

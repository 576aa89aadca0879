// Stand-in for the Weibo SDK's (old share/auth API) WeiboAuthListener: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Result of a Weibo authorisation: the token values, a cancel, or an error.
 */
public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}

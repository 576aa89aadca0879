// Stand-in for the Weibo SDK's (old share/auth API) BaseResponse: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api.share;

/**
 * The Weibo app's answer to a share: errCode 0 shared, 1 cancelled, 2 failed.
 */
public class BaseResponse {
    public int errCode;
}

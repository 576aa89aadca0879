// Stand-in for the Weibo SDK's (old share/auth API) SendMessageToWeiboRequest: no registry serves
// that SDK. Members written from the app's callers only.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}

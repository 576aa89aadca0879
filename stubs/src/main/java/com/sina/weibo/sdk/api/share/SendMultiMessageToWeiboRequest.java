// Stand-in for the Weibo SDK's (old share/auth API) SendMultiMessageToWeiboRequest: no registry
// serves that SDK. Members written from the app's callers only.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}

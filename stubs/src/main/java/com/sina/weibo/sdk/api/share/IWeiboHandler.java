// Stand-in for the Weibo SDK's (old share/auth API) IWeiboHandler: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}

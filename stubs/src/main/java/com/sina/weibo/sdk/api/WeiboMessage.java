// Stand-in for the Weibo SDK's (old share/auth API) WeiboMessage: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api;

/**
 * A Weibo message with a single media object.
 */
public class WeiboMessage {
    public BaseMediaObject mediaObject;
}

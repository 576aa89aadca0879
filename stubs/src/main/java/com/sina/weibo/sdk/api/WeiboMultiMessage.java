// Stand-in for the Weibo SDK's (old share/auth API) WeiboMultiMessage: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api;

/**
 * A Weibo message made of a text, an image and a media object (e.g. a web page).
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}

// Stand-in for the Weibo SDK's (old share/auth API) WebpageObject: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api;

/**
 * A web page link in a Weibo message.
 */
public class WebpageObject extends BaseMediaObject {
    public String actionUrl;
}

// Stand-in for the Weibo SDK's (old share/auth API) request base: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.api.share;

/**
 * A request to the Weibo app, told apart by its transaction id.
 */
public abstract class BaseRequest {
    public String transaction;
}

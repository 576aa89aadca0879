// Stand-in for the Weibo SDK's (old share/auth API) WeiboException: no registry serves that SDK.
// Members written from the app's callers only.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}

// Stand-in for the Tencent QQ SDK's UiError: no registry serves that SDK.
// Members written from the app's callers only.
package com.tencent.tauth;

/**
 * An error from a QQ login or share: a code, a message and a detail text.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

// Stand-in for the Tencent QQ SDK's IUiListener: no registry serves that SDK.
// Members written from the app's callers only.
package com.tencent.tauth;

/**
 * Result of a QQ login or share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}

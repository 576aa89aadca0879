/*
 * Callback that receives either a failure code with a message, or a typed result.
 */
package com.calnovia.iwheretrack.footbar.common;

public interface DataCallback<T> {
    void onDataFailed(int code, String msg);
    void onDataSuccess(T data);
}

/*
 * Role upload result; the message comes from the server or the error.
 */
package com.velvaro.sys.sdk.listener;

public interface SCCUploadPlayInfoListener {
    void onSuccess(String msg);

    void onFailure(String msg);
}

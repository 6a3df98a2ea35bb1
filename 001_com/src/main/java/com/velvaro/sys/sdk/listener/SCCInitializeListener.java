/*
 * Receives the outcome of SDK initialisation as one result code.
 */
package com.velvaro.sys.sdk.listener;

public interface SCCInitializeListener {
    // 0 成功，1 失败
    void initback(int code);
}

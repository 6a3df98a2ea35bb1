/*
 * Single callback, invoked with no arguments, when a logout happens.
 */
package com.velvaro.sys.sdk.listener;

public interface SCCLogoutListener {
    void onLogout();
}

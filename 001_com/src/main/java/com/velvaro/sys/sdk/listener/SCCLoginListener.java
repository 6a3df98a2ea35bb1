/*
 * Receives the logged-in user on success, or a bare failure signal.
 */
package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCUserBean;

public interface SCCLoginListener {
    void onSuccess(SCUserBean user);

    void onFailure();
}

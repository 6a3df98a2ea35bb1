/*
 * Order outcome: SCCPayFKTast sends the bean on success, failure on server rejection,
 * cancel-or-error on exceptions.
 */
package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCPayFKBean;

public interface SCCPayFKListener {
    void onPaySuccess(SCPayFKBean payData);

    void onPayFailure();

    void onPayCancelOrError();
}

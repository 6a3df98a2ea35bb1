/*
 * Three payment outcomes: success with order bean, failure, or cancel/error.
 */
package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCPayFKBean;

public interface SCCPayListener {
    void onPaysSuccess(SCPayFKBean payData);

    void onPaysFailure();

    void onPaysCancelOrError();
}

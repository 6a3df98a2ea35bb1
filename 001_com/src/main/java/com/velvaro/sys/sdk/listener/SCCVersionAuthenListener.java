/*
 * Version check result: full response plus parsed bean, a server failure message, or an error
 * object.
 */
package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCVersionBeanSC;

import org.json.JSONObject;

public interface SCCVersionAuthenListener {
    void onSuccess(JSONObject object, String msg, SCVersionBeanSC versionBean);

    void onFailure(String msg);

    void onExcetion(Object err);
}

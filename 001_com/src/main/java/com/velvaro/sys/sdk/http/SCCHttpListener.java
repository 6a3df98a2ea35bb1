/*
 * Base callback for SCCHttpUtils.post, with empty defaults so callers override only the outcomes
 * they need. The one default with an effect is the 201 handler, which sets SCCApi.UN18_FLAG.
 */
package com.velvaro.sys.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SCCHttpUtils.post 的回调，都在主线程
 */
public class SCCHttpListener {

    public void onStart() {
    }

    public void onSuccess(JSONObject object, String msg) throws JSONException {
    }

    /**
     * 201: 未成年人，当前可进入游戏
     */
    public void onSuccessButUn18Enter(String msg) {
        // Never reset in this class, so once any request returns 201 the flag stays true for the
        // rest of the process.
        SCCApi.UN18_FLAG = true;
    }

    /**
     * 202: 未成年人，当前不可进入游戏
     */
    public void onSuccessButUn18UnEnter(String msg) throws JSONException {
    }

    public void onFailure(String code, String msg) {
    }

    public void onExcetion(String msg) {
    }

    public void onFinish() {
    }
}

/*
 * Posts the caller's extra parameters to the under-18 check endpoint and reduces the reply to
 * allowed or refused on SCCUn18AgeAstrictListener. Codes 200 and 201 count as allowed. Code 202
 * and every other code count as refused.
 */
package com.velvaro.sys.sdk.task;

import android.content.Context;

import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCUn18AgeAstrictListener;
import com.velvaro.sys.sdk.utils.SCCLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 防沉迷检查：未成年人当前时段能否游戏
 */
public class SCCUn18CheckSNTast {
    private final Map<String, String> mExtra;
    private final SCCUn18AgeAstrictListener mListener;

    /**
     * extra is held, not copied, until start. If it is null, only the shared identity fields are
     * sent.
     */
    public SCCUn18CheckSNTast(Context context, Map<String, String> extra, SCCUn18AgeAstrictListener listener) {
        mExtra = extra;
        mListener = listener;
    }

    public void start() {
        SCCHttpUtils.post(SCCApi.UN18_CHECK_URL, mExtra, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) throws JSONException {
                mListener.onSuccess(msg);
            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                mListener.onFailure(msg);
            }

            @Override
            public void onFailure(String code, String msg) {
                mListener.onFailure(msg);
            }

            // Errors are only logged. The listener gets no call, so a caller waiting for a result
            // hears nothing.
            @Override
            public void onExcetion(String msg) {
                SCCLogger.e("防沉迷检查异常 " + msg);
            }
        });
    }
}

/*
 * Reports an activation to the server with the device UDID, the OAID and the channel id. It keeps
 * doing so on each call until one report succeeds. The preference flag is written only in
 * onSuccess, so failures and exceptions just log, and the next initAutomatically call tries again.
 */
package com.velvaro.sys.sdk.aps;

import android.app.Application;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活上报，每次安装只成功上报一次
 */
public class SCCAPS {
    private static final String APS_DONE = "scc_aps_done";

    public static void initAutomatically(Application application) {
        // Set by an earlier successful report. Once it is true, no request is sent.
        if (SpUtil.getInstance().getBoolean(APS_DONE, false)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("udid", ElvoViaCenterSDK.getUDID());
        params.put("oaid", ElvoViaCenterSDK.cnOaid);
        params.put("channel", String.valueOf(ElvoViaCenterSDK.getChannelId()));
        SCCHttpUtils.post(SCCApi.ACTIVATION_URL, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) throws JSONException {
                SCCLogger.i("激活上报成功");
                // The response body is not inspected; any success callback marks the activation as
                // done.
                SpUtil.getInstance().putBoolean(APS_DONE, true);
            }

            @Override
            public void onFailure(String code, String msg) {
                SCCLogger.e("激活上报失败 " + code + " " + msg);
            }

            @Override
            public void onExcetion(String msg) {
                SCCLogger.e("激活上报异常 " + msg);
            }
        });
    }
}

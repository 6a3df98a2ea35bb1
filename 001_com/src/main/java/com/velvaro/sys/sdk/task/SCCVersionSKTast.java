/*
 * Asks the server about the app's version. requestVersion posts the version code from
 * ElvoViaCenterSDK, and a successful reply's data object is parsed into an SCVersionBeanSC holding
 * isUpdate and gameVersion. The listener also receives the whole response, so other fields stay
 * readable.
 */
package com.velvaro.sys.sdk.task;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.bean.SCVersionBeanSC;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCVersionAuthenListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SCCVersionSKTast {
    private final SCCVersionAuthenListener mListener;

    public SCCVersionSKTast(SCCVersionAuthenListener listener) {
        mListener = listener;
    }

    public void requestVersion() {
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(ElvoViaCenterSDK.getAppVersionCode()));
        SCCHttpUtils.post(SCCApi.VERSION_URL, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) throws JSONException {
                // A missing data object throws here and is reported through onExcetion, not
                // onFailure. Absent fields default to 0 and "".
                JSONObject data = object.getJSONObject("data");
                SCVersionBeanSC bean = new SCVersionBeanSC();
                bean.setIsUpdate(data.optInt("isUpdate"));
                bean.setGameVersion(data.optString("gameVersion"));
                mListener.onSuccess(object, msg, bean);
            }

            @Override
            public void onFailure(String code, String msg) {
                mListener.onFailure(msg);
            }

            @Override
            public void onExcetion(String msg) {
                mListener.onExcetion(msg);
            }
        });
    }
}

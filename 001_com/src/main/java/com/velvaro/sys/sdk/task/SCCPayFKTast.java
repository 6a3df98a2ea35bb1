/*
 * Places an order. start copies nine fields of the pay info into request parameters and posts them
 * to the pay endpoint through SCCHttpUtils. The reply becomes one of three SCCPayFKListener calls
 * on the main thread, and a successful reply's data object is turned into an SCPayFKBean.
 */
package com.velvaro.sys.sdk.task;

import android.content.Context;

import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCPayFKListener;
import com.velvaro.sys.sdk.utils.SCCLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单：把订单发给服务器，拿到支付页面地址
 */
public class SCCPayFKTast {
    private final SCPayInfoBean mPayInfo;
    private final SCCPayFKListener mListener;

    /**
     * The context is not kept; only the pay info and listener are stored. Each call to start sends
     * a new request.
     */
    public SCCPayFKTast(Context context, SCPayInfoBean payInfo, SCCPayFKListener listener) {
        mPayInfo = payInfo;
        mListener = listener;
    }

    public void start() {
        Map<String, String> params = new HashMap<>();
        // Values are passed as given, null ones included. SCCHttpUtils then adds appId, channelId,
        // udid, token and uid.
        params.put("productId", mPayInfo.getProductId());
        params.put("productName", mPayInfo.getProductName());
        params.put("price", mPayInfo.getPrice());
        params.put("cpOrderId", mPayInfo.getCpOrderId());
        params.put("roleId", mPayInfo.getRoleId());
        params.put("roleName", mPayInfo.getRoleName());
        params.put("serverId", mPayInfo.getServerId());
        params.put("serverName", mPayInfo.getServerName());
        params.put("extension", mPayInfo.getExtension());
        SCCHttpUtils.post(SCCApi.PAY_URL, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) throws JSONException {
                // A 201 reply also arrives here. getJSONObject throws when "data" is missing or
                // not an object; SCCHttpUtils catches that and calls onExcetion, which leads to
                // onPayCancelOrError. Missing fields inside data become "" or 0.
                JSONObject data = object.getJSONObject("data");
                SCPayFKBean bean = new SCPayFKBean();
                bean.setOrderId(data.optString("orderId"));
                bean.setUrl(data.optString("url"));
                bean.setBindUrl(data.optString("bindUrl"));
                bean.setIdStatus(data.optInt("idStatus"));
                mListener.onPaySuccess(bean);
            }

            @Override
            public void onFailure(String code, String msg) {
                SCCLogger.e("下单失败 " + code + " " + msg);
                mListener.onPayFailure();
            }

            @Override
            public void onExcetion(String msg) {
                SCCLogger.e("下单异常 " + msg);
                mListener.onPayCancelOrError();
            }
        });
    }
}

/*
 * Uploads the current role's id, name, level and server to the role endpoint and reports through
 * SCCUploadPlayInfoListener. Codes 200 and 201 pass the server message to onSuccess. Server
 * failures, request errors and parse errors all go to onFailure, so callers cannot tell them
 * apart.
 */
package com.velvaro.sys.sdk.task;

import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SCCUploadPlayInfoTaskSCC {
    private final SCRoleInfo mRole;
    private final SCCUploadPlayInfoListener mListener;

    public SCCUploadPlayInfoTaskSCC(SCRoleInfo role, SCCUploadPlayInfoListener listener) {
        mRole = role;
        mListener = listener;
    }

    public void start() {
        Map<String, String> params = new HashMap<>();
        params.put("roleId", mRole.getRoleId());
        params.put("roleName", mRole.getRoleName());
        params.put("roleLevel", mRole.getRoleLevel());
        params.put("serverId", mRole.getServerId());
        params.put("serverName", mRole.getServerName());
        SCCHttpUtils.post(SCCApi.UPLOAD_ROLE_URL, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) throws JSONException {
                mListener.onSuccess(msg);
            }

            @Override
            public void onFailure(String code, String msg) {
                mListener.onFailure(msg);
            }

            @Override
            public void onExcetion(String msg) {
                // Here the message is the exception's text, not a server message.
                mListener.onFailure(msg);
            }
        });
    }
}

package com.velvaro.sys.sdk.viewlibs;

import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报玩家进入、退出游戏
 */
public class SCCDataUpdateUtils {

    public static void updateGoEnterGame() {
        SCCHttpUtils.post(SCCApi.ENTER_GAME_URL, null, logListener("进入游戏"));
    }

    public static void updateGoEND() {
        SCCHttpUtils.post(SCCApi.END_GAME_URL, null, logListener("退出游戏"));
    }

    private static SCCHttpListener logListener(final String name) {
        return new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject object, String msg) throws JSONException {
                SCCLogger.i(name + "上报成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                SCCLogger.e(name + "上报失败 " + code + " " + msg);
            }

            @Override
            public void onExcetion(String msg) {
                SCCLogger.e(name + "上报异常 " + msg);
            }
        };
    }
}

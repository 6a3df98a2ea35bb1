/*
 * Reports entering and leaving the game to the server. The enter parameters are kept in a static
 * map and reused for the exit report, so both reports name the same user even if the current uid
 * or token changes in between. Results are only logged.
 */
package com.velvaro.sys.sdk.viewlibs;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报玩家进入、退出游戏
 */
public class SCCDataUpdateUtils {

    /**
     * 上报进入游戏的用户（uid、token），退出游戏时上报同一个用户
     */
    private static Map<String, String> mEnteredUser;

    public static void updateGoEnterGame() {
        mEnteredUser = new HashMap<>();
        mEnteredUser.put("uid", SConsts.CUR_UID);
        mEnteredUser.put("token", SConsts.CUR_TOKEN);
        SCCHttpUtils.post(SCCApi.ENTER_GAME_URL, mEnteredUser, logListener("进入游戏"));
    }

    /**
     * If called before updateGoEnterGame, the map is null. SCCHttpUtils then sends only its own
     * identity fields, with the current uid and token.
     */
    public static void updateGoEND() {
        SCCHttpUtils.post(SCCApi.END_GAME_URL, mEnteredUser, logListener("退出游戏"));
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

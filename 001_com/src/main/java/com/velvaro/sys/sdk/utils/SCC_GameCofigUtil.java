/*
 * Each getter reads one manifest meta-data key through ElvoViaVCTools. Renaming a key here changes
 * what the game must declare.
 */
package com.velvaro.sys.sdk.utils;

import android.content.Context;

import com.elvovia.rh.sdk.v.ElvoViaVCTools;

/**
 * 游戏在 manifest 中配置的 meta-data，不存在时为 null
 */
public class SCC_GameCofigUtil {

    // 登录方式："0" 弹出账号登录框
    public static String get_Elvovia_LOGIN_TYPE(Context context) {
        return ElvoViaVCTools.getMetaData(context, "Elvovia_LOGIN_TYPE");
    }

    public static String get_ELVOVIA_TAP_APPID(Context context) {
        return ElvoViaVCTools.getMetaData(context, "ELVOVIA_TAP_APPID");
    }

    public static String get_ELVOVIA_TAP_WEB(Context context) {
        return ElvoViaVCTools.getMetaData(context, "ELVOVIA_TAP_WEB");
    }
}

/*
 * Holds preference key names and mutable static fields describing the logged-in session. Any class
 * can read or overwrite these fields, so they always reflect whichever login finished last.
 */
package com.velvaro.sys.sdk;

/**
 * Shared keys and the state of the current session.
 */
public class SConsts {
    public static final String SCC_USER = "scc_user";           // 用户列表 key，也是 SharedPreferences 名
    public static final String LoginED = "scc_logined";          // 是否已登录过
    public static final String isActiveHideFloat = "scc_hide_float"; // 用户主动隐藏悬浮球

    public static boolean IsQuickLogining;
    public static boolean IS_THIRD_PART;
    public static boolean H5WebViewLoginout;

    /**
     * Set together with CUR_UID, LOGIN_USEID and CUR_TOKEN in SCCMainDialogSCC.onLoginSuccess on
     * every successful login.
     */
    public static String CUR_USERNAME = "";
    public static String CUR_UID = "";
    public static String CUR_TOKEN = "";
    public static int LOGIN_USEID;
}

/*
 * Collects the SDK's endpoint URLs, each built by appending a path to one base, plus one mutable
 * flag.
 */
package com.velvaro.sys.sdk.http;

public class SCCApi {
    /**
     * Every endpoint depends on this value; for example, LOGIN_URL is BASE + "login.do".
     */
    public static final String BASE = "https://sdk.vendor.example/api/";

    // 未成年人可进入游戏（201）时置为 true
    public static boolean UN18_FLAG = false;

    /**
     * BASE and the path are both compile-time constants, so each URL is a constant that other
     * classes compile in. Changing BASE therefore requires rebuilding them.
     */
    public static final String LOGIN_URL = BASE + "login.do";
    public static final String REGISTER_URL = BASE + "register.do";
    public static final String TOKEN_LOGIN_URL = BASE + "token_login.do";
    public static final String CERTIFICATION_URL = BASE + "certification.do";
    public static final String PAY_URL = BASE + "pay.do";
    public static final String UPLOAD_ROLE_URL = BASE + "upload_role.do";
    public static final String UN18_CHECK_URL = BASE + "un18_check.do"; // 防沉迷检查
    public static final String VERSION_URL = BASE + "version.do";
    public static final String CheckGameVersion = BASE + "check_game_version.do"; // 游戏版本比较
    public static final String Notice = BASE + "notice.do";
    public static final String YIJIAN_SWOPEN_FLAG = BASE + "yijian_open_flag.do"; // 一键登录开关
    public static final String YIJIAN_SW_URL = BASE + "yijian_sw_login.do"; // 一键登录
    public static final String OPEN_GAME = BASE + "open_game.do";
    public static final String ACTIVATION_URL = BASE + "activation.do";
    public static final String ENTER_GAME_URL = BASE + "enter_game.do";
    public static final String END_GAME_URL = BASE + "end_game.do";
    public static final String UCENTER_URL = BASE + "ucenter.do";
}

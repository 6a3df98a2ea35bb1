package com.velvaro.sys.sdk;

public final class BuildConfig {
    public static final String versionName = "1.0.0";
    // 是否开启实名认证弹窗
    public static final boolean FLAG_SHIMING = true;
}

package com.github.gzuliyujiang.oaid;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.github.gzuliyujiang.oaid";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TIME = "2024-03-07 01:12";
    public static final String GIT_BRANCH = "unknown";
    public static final String GIT_LATEST_COMMIT_HASH = "f4d94a5";
}

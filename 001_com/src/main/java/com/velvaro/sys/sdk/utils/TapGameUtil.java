/*
 * Opens the TapTap client on the game's page when it can handle the link, and otherwise opens the
 * web URL.
 */
package com.velvaro.sys.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开 TapTap 的游戏页，没有 TapTap 时打开网页
 */
public class TapGameUtil {

    public static void updateGameAndFailToWebInTapTap(Activity activity, String appId, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://taptap.com/app?app_id=" + appId));
        intent.setPackage("com.taptap");
        try {
            // resolveActivity returns null when TapTap is absent or cannot handle the link, which
            // leads to the web fallback. The catch covers a launch that fails anyway. The web
            // launch itself is unguarded and throws if nothing handles webUrl.
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                activity.startActivity(intent);
                return;
            }
        } catch (ActivityNotFoundException e) {
            SCCLogger.e("未安装TapTap");
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
    }
}

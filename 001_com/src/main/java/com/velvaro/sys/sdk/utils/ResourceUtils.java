/*
 * Resolves resource ids by name at runtime in the app's own package, so callers need no generated
 * R constants. Each public helper fixes the resource type.
 */
package com.velvaro.sys.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourceUtils {

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Returns 0 when no resource of that name and type exists, so callers must check before using
     * the id.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

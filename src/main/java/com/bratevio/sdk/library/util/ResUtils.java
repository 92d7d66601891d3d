/*
 * Looks up resource ids by name at runtime in the context's own package, with one wrapper per
 * resource type, all built on Resources.getIdentifier.
 */
package com.bratevio.sdk.library.util;

import android.content.Context;

/**
 * 按名字获取资源id,资源都在应用自己的包名下
 */
public class ResUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so callers should check
        // for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleIDByName(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * Returns the dimen resource id, not a pixel size; resolve it through the context's Resources
     * to get an actual value.
     */
    public static int getDimenByName(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static int getColorIDByName(Context context, String name) {
        return getIdentifier(context, name, "color");
    }
}

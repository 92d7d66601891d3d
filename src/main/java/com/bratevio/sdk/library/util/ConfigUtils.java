/*
 * Reads the UMENG_APPKEY string from the application's manifest meta-data, returning null when the
 * package lookup fails or the key is absent.
 */
package com.bratevio.sdk.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取AndroidManifest.xml中的meta-data配置
 */
public class ConfigUtils {

    public static String getUMengAPPKey(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

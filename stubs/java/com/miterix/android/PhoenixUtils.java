/*
 * Stand-in for the Phoenix game engine (com.miterix.android, a whole engine, not rebuilt here):
 * just enough of its host side for PlatformSDK to run.
 */
package com.miterix.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.miterix.platformsdk.PlatformSDK;

public class PhoenixUtils {

    /**
     * Creates the platform class named by the PLATFORMCLASS meta-data.
     */
    public static PlatformSDK getPlatformSDK(Activity activity) {
        try {
            String className = metaData(activity).getString(PlatformSDK.PLATFORM_CLASS_KEY);
            return (PlatformSDK) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("PLATFORMCLASS", e);
        }
    }

    /**
     * A string meta-data value of the application, null when absent.
     */
    public static String ReadStringMetaData(String key) {
        try {
            return metaData(PlatformSDK.m_Activity).getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Bundle metaData(Activity activity) throws PackageManager.NameNotFoundException {
        return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
    }
}

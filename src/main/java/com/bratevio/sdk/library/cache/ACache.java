/*
 * Stores small string values in a private SharedPreferences file named ACache. get wraps a fresh
 * instance around the application context each time, so no Activity is held, and put writes
 * synchronously through commit.
 */
package com.bratevio.sdk.library.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存,保存在应用私有目录中,重启后仍然存在
 */
public class ACache {

    private final SharedPreferences mPreferences;

    private ACache(Context context) {
        mPreferences = context.getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache get(Context context) {
        return new ACache(context.getApplicationContext());
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    /**
     * 没有保存过时返回null
     */
    public String getAsString(String key) {
        return mPreferences.getString(key, null);
    }
}

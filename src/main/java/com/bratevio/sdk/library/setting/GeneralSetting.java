/*
 * Holds a lazily created, process-wide settings instance with toolbar and color fields, where -1
 * marks a value as not configured; initGeneral takes a Context and checks the primary color
 * against that marker.
 */
package com.bratevio.sdk.library.setting;

import android.content.Context;

/**
 * 配置参数
 */
public class GeneralSetting {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static GeneralSetting mInstance;
    /**
     * -1 means not configured; the background color field starts at 0 instead.
     */
    private int mToolBarSize = -1;
    private int mApplicationColorPrimary = -1;
    private int mToolBarTextColorPrimary = -1;
    private int mToolBarTitleTextSize = -1;
    private int mToolBarDefaultLeftDrawable = -1;
    private int mApplicaionBackgroundColor = 0;

    /**
     * Synchronized so concurrent first calls create only one instance through this method.
     */
    public static synchronized GeneralSetting getInstance() {
        if (mInstance == null) {
            mInstance = new GeneralSetting();
        }
        return mInstance;
    }

    public GeneralSetting() {

    }

    public void initGeneral(Context context) {
        if (mApplicationColorPrimary != -1) {
        }

    }

}

package com.bratevio.sdk.widget.floating;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸,以及相对设计稿(1080x1920,即尺寸 x0..x1080)的缩放比例
 */
public class SizeUtils {
    public static final int DESIGN_WIDTH = 1080;
    public static final int DESIGN_HEIGHT = 1920;

    /** 屏幕宽度(像素) */
    public int sysWidth;
    /** 屏幕高度(像素) */
    public int sysHeight;
    public float screenWidthScale;
    public float screenHeightScale;

    public SizeUtils(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        sysWidth = dm.widthPixels;
        sysHeight = dm.heightPixels;
        screenWidthScale = sysWidth / (float) DESIGN_WIDTH;
        screenHeightScale = sysHeight / (float) DESIGN_HEIGHT;
    }
}

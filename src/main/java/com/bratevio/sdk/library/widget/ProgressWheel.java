/*
 * ProgressBar forced into indeterminate mode in its constructor, so it spins continuously and
 * never shows a progress value.
 */
package com.bratevio.sdk.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 网页加载时显示的转圈进度
 */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

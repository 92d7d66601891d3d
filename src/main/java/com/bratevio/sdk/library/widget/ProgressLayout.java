/*
 * FrameLayout that switches between its inflated content, a spinner and an error text. After XML
 * inflation it appends a ProgressBar and a TextView centred over the content, then starts in the
 * content state. Each public state method funnels into show, which leaves exactly one state
 * visible by toggling the visibility of the children.
 */
package com.bratevio.sdk.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 内容/加载中/错误提示 三种状态的容器,布局中的子View为内容
 */
public class ProgressLayout extends FrameLayout {

    private ProgressBar mProgressBar;
    private TextView mTvError;

    /**
     * Only the XML constructor exists, and the spinner and error view are created in
     * onFinishInflate, so the layout must finish inflating before any state method is called.
     */
    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mProgressBar = new ProgressBar(getContext());
        addView(mProgressBar, params);
        mTvError = new TextView(getContext());
        mTvError.setGravity(Gravity.CENTER);
        mTvError.setTextColor(Color.parseColor("#666666"));
        addView(mTvError, new LayoutParams(params));
        showContent();
    }

    /**
     * 只显示布局中的内容
     */
    public void showContent() {
        show(null);
    }

    public void showProgress() {
        show(mProgressBar);
    }

    public void showErrorText(String error) {
        mTvError.setText(error);
        show(mTvError);
    }

    /**
     * 错误提示上方的图片
     */
    public void setErrorDrawable(int resId) {
        mTvError.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isContent = child != mProgressBar && child != mTvError;
            // With state null, every child except the two added views is shown; otherwise only the
            // matching view is shown. For example, showProgress leaves the spinner VISIBLE and all
            // content GONE.
            child.setVisibility((state == null ? isContent : child == state) ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Wraps an inflated toolbar layout in a FrameLayout and exposes its title and its left and right
 * text views as configurable buttons. Every constructor calls initialise, which inflates the
 * layout, looks up the three views and adds the toolbar at full width. Callers then set the title
 * and buttons through the setters; the left button draws its icon to the left of its text and the
 * right button to the right.
 */
package com.bratevio.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.sdk.library.util.ResUtils;

public class Header extends FrameLayout {
    public Context mContext;
    private TextView mLeft, mRight;
    private TextView mTvToolBarTitle;
    private LinearLayout mToolBar;

    public Header(Context context) {
        super(context);
        initialise(context);
    }

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise(context);
    }

    public Header(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialise(context);
    }

    private void initialise(Context context) {
        mContext = context;
        mToolBar = (LinearLayout) LayoutInflater.from(mContext.getApplicationContext()).inflate(ResUtils.getLayoutResIDByName(mContext, "gxd_widget_header"), null);
        // Only setTitle guards against the child views being absent; the button setters and
        // removeAllView assume initialise found them.
        if(mToolBar != null) {
            // title text
            mTvToolBarTitle = (TextView) mToolBar.findViewById(ResUtils.getIdResIDByName(mContext, "tvToolBarTitle"));
            // left text
            mLeft = (TextView) mToolBar.findViewById(ResUtils.getIdResIDByName(mContext, "tvToolBarLeft"));
            // right text
            mRight = (TextView)mToolBar.findViewById(ResUtils.getIdResIDByName(mContext, "tvToolBarRight"));
            // Inflating with a null parent drops the layout root's own size settings, so the width
            // and height are given explicitly here.
            LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(mToolBar, layoutParams);
        }
    }

    public void setTitle(String title) {
        if(mTvToolBarTitle != null) {
            mTvToolBarTitle.setText(title);
        }
    }

    /**
     * Fills the given TypedValue from the current theme, following references to their final
     * value, and returns the same object.
     */
    private TypedValue resolveAttribute(Context context, int attribute, TypedValue value) {
        context.getTheme().resolveAttribute(attribute, value, true);
        return value;
    }

    public void setLeftBtn(int draw, View.OnClickListener onClickListener) {
        mLeft.setVisibility(View.VISIBLE);
        mLeft.setCompoundDrawablesWithIntrinsicBounds(draw,0,0,0);
        mLeft.setOnClickListener(onClickListener);
    }

    public void setLeftBtn(int draw,String text, View.OnClickListener onClickListener) {
        mLeft.setVisibility(View.VISIBLE);
        // Passing -1 clears any compound drawable instead of using it as a resource id, so the
        // button can show text alone.
        if(draw == -1) {
            mLeft.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        } else {
            mLeft.setCompoundDrawablesWithIntrinsicBounds(draw,0,0,0);
        }
        // A null or empty text keeps whatever the view already shows, whereas setRightBtn always
        // replaces its text.
        if(text != null && !text.equals("")) {
            mLeft.setText(text);
        }
        mLeft.setOnClickListener(onClickListener);
    }

    public TextView getLeftBtn() {
        return mLeft;
    }

    public TextView getRightBtn() {
        return mRight;
    }

    public void setRightBtn(int draw, View.OnClickListener onClickListener) {
        mRight.setVisibility(View.VISIBLE);
        mRight.setCompoundDrawablesWithIntrinsicBounds(0,0,draw,0);
        mRight.setOnClickListener(onClickListener);
    }

    public void setRightBtn(int draw, String text, View.OnClickListener onClickListener) {
        mRight.setVisibility(View.VISIBLE);
        if(draw == -1) {
            mRight.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        } else {
            mRight.setCompoundDrawablesWithIntrinsicBounds(0,0,draw,0);
        }
        mRight.setText(text);
        mRight.setOnClickListener(onClickListener);
    }

    public void setLeftBtnTextSize(float size) {
        mLeft.setTextSize(size);
    }

    public void setRightBtnTextSize(float size) {
        mRight.setTextSize(size);
    }

    public void removeRightBtn() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE, which removeAllView uses
        // for the title.
        mRight.setVisibility(View.INVISIBLE);
    }

    public void removeLeftBtn() {
        mLeft.setVisibility(View.INVISIBLE);
    }

    public void removeAllView() {
        removeRightBtn();
        removeLeftBtn();
        mTvToolBarTitle.setVisibility(View.GONE);
    }

}

/*
 * Builds a toolbar view by inflating a layout and placing it full width inside this FrameLayout,
 * then keeps references to its title and its left and right text views. Callers change those views
 * afterwards: they set the title, attach background, text and click listener to either side
 * button, resize side text, and hide the buttons or the title. Every constructor runs the same
 * inflation, so the child views exist before any setter is called.
 */
package com.bratevio.sdk.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.sdk.library.R;

/**
 * @note 标准的 ToolBar
 * @note 可设置左右两边的文字或图片
 */
public class GeneralToolBar extends FrameLayout {
    public Context mContext;
    private RelativeLayout mToolBar;
    private TextView mLeft;
    private TextView mRight;
    private TextView mTvToolBarTitle;
    private int mToolBarColorPrimary;
    private int mToolBarTextColorPrimary;
    private int mToolBarActionBarSize;


    public GeneralToolBar(Context context) {
        super(context);
        initialise(context);

    }

    public GeneralToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise(context);
    }

    public GeneralToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialise(context);
    }

    /**
     * Shared by all three constructors; it stores the context and builds the child views.
     */
    private void initialise(Context context) {
        mContext = context;
        // The inflater uses the application context, so theme attributes resolve against the
        // application rather than the hosting activity; the null root means the layout's own root
        // layout params are dropped.
        mToolBar = (RelativeLayout) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.lg_frame_toolbar, null);
        mTvToolBarTitle = (TextView) mToolBar.findViewById(R.id.tvToolBarTitle);
        mLeft = (TextView) mToolBar.findViewById(R.id.tvToolBarLeft);
        mRight = (TextView) mToolBar.findViewById(R.id.tvToolBarRight);
        // The replacement params stretch the toolbar to this view's width and size its height to
        // the content.
        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(mToolBar, layParams);
    }

    public View getTooBar() {
        return mToolBar;
    }

    public void setTitle(String title) {
        if (mTvToolBarTitle != null)
            mTvToolBarTitle.setText(title);
    }

    /**
     * Fills the given TypedValue from the context theme, following attribute references, and
     * returns that same object.
     */
    private TypedValue resolveAttribute(Context context, int resid, TypedValue typedValue) {
        context.getTheme().resolveAttribute(resid, typedValue, true);
        return typedValue;
    }

    /**
     * A resid of 0 removes the background, since setBackgroundResource treats 0 as no drawable.
     */
    public void setLeftBtn(int resid, OnClickListener clickListener) {
        mLeft.setVisibility(View.VISIBLE);
        mLeft.setBackgroundResource(resid);
        mLeft.setOnClickListener(clickListener);
    }

    public void setLeftBtn(int resid, String text, OnClickListener clickListener) {
        mLeft.setVisibility(View.VISIBLE);
        // -1 clears the background, so a text-only button can be shown.
        if(resid==-1)
        {
            mLeft.setBackgroundDrawable(null);
        }
        else {
            mLeft.setBackgroundResource(resid);
        }
        // A null or empty text keeps whatever text the view already has, unlike setRightBtn.
        if (text != null && !text.equals("")) {
            mLeft.setText(text);
        }
        mLeft.setOnClickListener(clickListener);
    }

    public TextView getLeftBtn() {
        return mLeft;
    }
    public TextView getRightBtn() {
        return mRight;
    }

    public void setRightBtn(int resid, OnClickListener clickListener) {
        mRight.setVisibility(View.VISIBLE);
        mRight.setBackgroundResource(resid);
        mRight.setOnClickListener(clickListener);
    }

    public void setRightBtn(int resid, String text, OnClickListener clickListener) {
        mRight.setVisibility(View.VISIBLE);
        if(resid==-1)
        {
            mRight.setBackgroundDrawable(null);
        }
        else {
            mRight.setBackgroundResource(resid);
        }
        // Unlike setLeftBtn, the text is always replaced, so null or "" leaves this button with no
        // text.
        mRight.setText(text);
        mRight.setOnClickListener(clickListener);
    }

    public void setLeftBtnTextSize(float size) {
        mLeft.setTextSize(size);
    }

    public void setRightBtnTextSize(float size) {
        mRight.setTextSize(size);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the other views keep their positions.
     */
    public void removeRightBtn() {
        mRight.setVisibility(View.INVISIBLE);
    }

    public void removeLeftBtn() {
        mLeft.setVisibility(View.INVISIBLE);
    }

    public void removeAllView() {
        removeRightBtn();
        removeLeftBtn();
        // The title uses GONE rather than INVISIBLE, so it also stops taking space; a later
        // setTitle does not make it visible again.
        mTvToolBarTitle.setVisibility(View.GONE);
    }
}

/*
 * Shows a dialog with a CD key line and two buttons, with its layout and view IDs looked up by
 * resource name through ResUtils in onCreate. The view fields stay null until onCreate runs, so
 * setCDKey and both listener setters silently do nothing if called earlier, for example before the
 * dialog is first shown.
 */
package com.bratevio.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratevio.sdk.library.util.ResUtils;

public class GiftCenterDialog extends Dialog {

	/**
	 * Kept so ResUtils can resolve the layout and ID names later in onCreate, where only the
	 * context passed to a constructor is available.
	 */
	private Context mContext;
	private TextView mTvCDKey;
	private Button mBtnClose;
	private Button mBtnLookBox;

	protected GiftCenterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	public GiftCenterDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public GiftCenterDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resource names resolve against mContext, which every constructor assigns.
		setContentView(ResUtils
				.getLayoutResIDByName(mContext, "gxd_widger_giftdialog"));
		mTvCDKey = (TextView) findViewById(ResUtils.getIdResIDByName(mContext,
				"tvCDKey"));
		mBtnClose = (Button) findViewById(ResUtils.getIdResIDByName(mContext,
				"btnClose"));
		mBtnLookBox = (Button) findViewById(ResUtils.getIdResIDByName(
				mContext, "btnLookBox"));
	}

	/**
	 * 设置CDKey
	 * 
	 * @param cdKey
	 */
	public void setCDKey(String cdKey) {
		// Null until onCreate has run; the check turns an early call into a no-op instead of a
		// NullPointerException.
		if (mTvCDKey != null)
			mTvCDKey.setText(cdKey);
	}

	public void setCloseOnClickListener(View.OnClickListener onClickListener) {
		if (mBtnClose != null)
			mBtnClose.setOnClickListener(onClickListener);
	}

	public void setLookBoxOnClickListener(View.OnClickListener onClickListener) {
		if (mBtnLookBox != null)
			mBtnLookBox.setOnClickListener(onClickListener);
	}
}

/*
 * Shows a hint message and an account-name row, with the layout and view IDs resolved by name
 * through ResUtils in onCreate. The setters here have no null checks, so they must be called only
 * after onCreate has run, or they throw NullPointerException.
 */
package com.bratevio.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.sdk.library.util.ResUtils;

public class HintDialog extends Dialog {

	private TextView mTvUserName;
	private TextView mTvDialogHint;
	private Context mContext;
	private LinearLayout mLayoutUserName;

	public HintDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// Only this constructor makes the dialog non-cancelable; the one-argument constructor
		// keeps the Dialog default.
		setCancelable(false);
	}

	public HintDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutResIDByName(mContext,
				"gxd_widget_hintdialog"));
		mTvUserName = (TextView) findViewById(ResUtils.getIdResIDByName(
				mContext, "tvUserName"));
		mTvDialogHint = (TextView) findViewById(ResUtils.getIdResIDByName(
				mContext, "tvDialogHint"));
		mLayoutUserName = (LinearLayout) findViewById(ResUtils
				.getIdResIDByName(mContext, "LinearLayouytUserName"));
	}

	/**
	 * 设置游戏帐号
	 * 
	 * @param userName
	 */
	public void setDialogUserName(String userName) {
		mTvUserName.setText(userName);
	}

	/**
	 * 设置提示字
	 * 
	 * @param hint
	 */
	public void setDialogHint(String hint) {
		mTvDialogHint.setText(hint);
	}

	/**
	 * GONE rather than INVISIBLE, so the account row also stops taking layout space.
	 */
	public void removeLayoutUserName() {
		mLayoutUserName.setVisibility(View.GONE);
	}
}

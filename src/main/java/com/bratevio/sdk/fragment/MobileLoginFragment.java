/*
 * Drives phone verification in one of two modes: signing up or logging in with an SMS code, or
 * upgrading the current account by binding a phone. getContainerView fixes the mode by reading the
 * "updateAccounts" argument into mIsUpdate. From then on, each fork (register link, code request,
 * submit, header title) picks the register or the upgrade HTTP call from that flag. The shared
 * click listener calls obtianVerCode, which locks the button for a 60-second countdown and
 * requests a code, and doLogin, which validates the input and submits it. Every HTTP callback here
 * stops the loading indicator in onFinsh, and most of them touch views only while the fragment is
 * added and its activity is not finishing.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.event.OnUpdateEvent;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.http.BrateVioHttpSetting;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.library.log.Log;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.widget.dialog.HintDialog;

public class MobileLoginFragment extends BrateVioBaseFragment {
	/**
	 * These widget references are filled in initViews and stay null until it runs. The click
	 * listener and the request methods read them, so they rely on the layout having been inflated
	 * first.
	 */
	public Button mBtnAccountRegister;
	public EditText mEtPhone;
	public Button mBtnObtianVerCode;
	public EditText mEtVerCode;
	public Button mBtnAgreement;
	public CheckBox mCbConfrimAgreement;
	public Button mBtnLogin;

	/**
	 * 是否为升级操作,非升级默认为false
	 */
	public boolean mIsUpdate = false;

	/**
	 * One listener serves all four buttons and tells them apart by view id. The check box has no
	 * listener and is only read when doLogin runs.
	 */
	public View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == mBtnAccountRegister.getId()) {// 立即注册
				// Upgrade mode passes the same key and value that getContainerView checks, so the
				// upgrade marker travels in the register screen's arguments.
				if(mIsUpdate){
					Bundle bundle = new Bundle();
					bundle.putString("updateAccounts", "updateAccounts");
					loadFragment(new RegisterFragment(), bundle, true);
				}else{
					loadFragment(new RegisterFragment(), null, true);
				}
			} else if (v.getId() == mBtnObtianVerCode.getId()) {// 获取验证码
				obtianVerCode();
			} else if (v.getId() == mBtnLogin.getId()) {// 登录
				doLogin();
			} else if (v.getId() == mBtnAgreement.getId()) {// 用户使用协议
				BrateVioFragmentActivity.startCommonActivity(getActivity(),
						AgreementFragment.class, false, null);
			}
		}
	};

	/**
	 * Besides returning the layout id, this sets mIsUpdate from the arguments before initViews and
	 * any click. Only the exact value "updateAccounts" turns it on; a missing or different value
	 * leaves register mode.
	 */
	@Override
	protected int getContainerView() {
		if (getArguments() != null) {
			Log.d("state", "update Account" );
			String isUpdate = getArguments().getString("updateAccounts");
			if (isUpdate != null && isUpdate.equals("updateAccounts")) {
				this.mIsUpdate = true;
			}
		}else{
			Log.d("state", "register Account" );
		}
		return getLayoutResIDByName("gxd_fragment_mobile_login");
	}

	@Override
	protected void initViews(View containerView) {
		this.mBtnAccountRegister = (Button) containerView.findViewById(getIdResIDByName("btnAccountRegister"));
		this.mEtPhone = (EditText) containerView.findViewById(getIdResIDByName("etPhone"));
		this.mBtnObtianVerCode = (Button) containerView.findViewById(getIdResIDByName("btnObtianVerCode"));
		this.mEtVerCode = (EditText) containerView.findViewById(getIdResIDByName("etVerCode"));
		this.mBtnAgreement = (Button) containerView.findViewById(getIdResIDByName("btnAgreement"));
		this.mCbConfrimAgreement = (CheckBox) containerView.findViewById(getIdResIDByName("cbConfrimAgreement"));
		this.mBtnLogin = (Button) containerView.findViewById(getIdResIDByName("btnLogin"));

		this.mBtnLogin.setOnClickListener(this.mOnClickListener);
		this.mBtnAccountRegister.setOnClickListener(this.mOnClickListener);
		this.mBtnObtianVerCode.setOnClickListener(this.mOnClickListener);
		this.mBtnAgreement.setOnClickListener(this.mOnClickListener);
	}

	/**
	 * 验证码登录注册
	 */
	public void doLogin() {
		// The checks run in order: phone, then code, then agreement box. The first failure shows
		// one toast and nothing is sent.
		String phone = this.mEtPhone.getText().toString().trim();// 电话号码
		String verCode = this.mEtVerCode.getText().toString();// 验证码
		// 检查参数是否为空
		if (phone == null || phone.equals("")) {
			showToast("手機號碼不能為空");
		} else if (verCode == null || verCode.equals("")) {
			showToast("驗證碼不能為空");
		} else if (!this.mCbConfrimAgreement.isChecked()) {
			showToast("請查看并同意協議");
		} else {
			// The loading shown here is stopped in the chosen request's onFinsh callback.
			showLoading();
			// 请求服务器
			if (this.mIsUpdate) {
				requestPhoneUpdate(phone, verCode);
			} else {
				requestPhoneRegister(phone, verCode);
			}
		}
	}

	/**
	 * 获取验证码
	 */
	public void obtianVerCode() {
		String phone = this.mEtPhone.getText().toString().trim();// 电话号码
		// 检查参数是否为空
		if (phone == null || phone.equals("")) {
			showToast("手機號碼不能為空");
		} else {

			// The button is locked before the request is sent, so it stays locked for the whole
			// countdown even if the request fails.
			this.mBtnObtianVerCode.setEnabled(false);
			this.mBtnObtianVerCode.setSelected(true);
			this.mBtnObtianVerCode.setTextColor(Color.parseColor("#666666"));
			// Counts down 60000 ms in 1000 ms ticks, and the label shows whole seconds through
			// integer division: 59500 ms left displays 59. onFinish restores the enabled state,
			// colour and label.
			new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					mBtnObtianVerCode.setText((millisUntilFinished / 1000) + "秒后重新獲取");
				}

				@Override
				public void onFinish() {
					mBtnObtianVerCode.setEnabled(true);
					mBtnObtianVerCode.setSelected(false);
					mBtnObtianVerCode.setTextColor(Color.parseColor("#ffffff"));
					mBtnObtianVerCode.setText("獲取驗證碼");
				}
			}.start();

			showLoading();
			// 请求服务器
			if (this.mIsUpdate) {
				requestUpdatePIN(phone);
			} else {
				requestRegisterPIN(phone);
			}
		}
	}

	/**
	 * 短信验证码提示窗
	 */
	private void showHintDialog() {
		// The dialog is shown first, then its user-name row is removed and the message is set. A
		// task posted to the fragment's handler closes it after 2000 ms.
		final HintDialog hintDialog = new HintDialog(getActivity(),
				getStyleIDByName("HintDialog"));
		hintDialog.show();
		hintDialog.removeLayoutUserName();
		hintDialog.setDialogHint("驗證碼已發送到您的手機");

		// 两秒钟之后取消提示框
		this.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 判断Activity是否isFinishing
				if (MobileLoginFragment.this.isAdded()
						&& !MobileLoginFragment.this.getActivity()
								.isFinishing()) {
					// Dismiss is skipped when the fragment has been detached or the activity is
					// finishing, so a closing window is not touched.
					hintDialog.dismiss();
				}
			}
		}, 2000);
	}

	/**
	 * 注册时请求获取验证码
	 * 
	 */
	private void requestRegisterPIN(String phone) {
		// Register mode asks the server to text a code to this phone. The reply may carry an
		// account instead, which is handled below.
		BrateVioHttpApi.requestSendSms(MobileLoginFragment.this
				.getApplicationContext(), phone,
				new OnCommonCallBack<UserInfo>() {
					@Override
					public void onSuccess(int statusCode, String msg,
							UserInfo userInfo) {
						// A null userInfo means the code was sent. A non-null one means the server
						// already recognised the number, so the user is saved as logged in and the
						// host activity closes.
						// 判断Activity是否isFinishing
						if (MobileLoginFragment.this.isAdded()
								&& !MobileLoginFragment.this.getActivity()
										.isFinishing()) {
							if (userInfo == null) {
								// 显示验证码发送成功
								showHintDialog();
							} else {
								// 直接返回了帐号信息，直接登录
								showToast("登錄成功");
								// The user is saved with the common login type and a final true
								// flag, then the host activity is closed, which ends the flow.
								UserManager.getInstance().saveUserInfo(getActivity(),
										userInfo, UserInfo.LOGIN_TYPE_COMMON, true);
								getActivity().finish();
							}
						}
					}

					@Override
					public void onFail(int statusCode, String msg) {
						showToast(msg);
					}

					@Override
					public void onFinsh() {
						if (MobileLoginFragment.this.isAdded()
								&& !MobileLoginFragment.this.getActivity()
										.isFinishing()) {
							stopLoading();
						}
					}
				});
	}

	/**
	 * 升级账号时请求获取验证码
	 * 
	 */
	private void requestUpdatePIN(String phone) {
		// 获取Uid
		Context context = MobileLoginFragment.this.getApplicationContext();
		// The upgrade request identifies the account by the uid of the user already stored by
		// UserManager.
		String uid = UserManager.getInstance().getUserInfo(context).getUid();
		int mobileUpgradeType = 1;
		BrateVioHttpApi.requestSendMessage(context, uid, phone, mobileUpgradeType, new OnCommonCallBack<BaseBean>() {
			@Override
			public void onSuccess(int statusCode, String msg, BaseBean bean) {
				// 判断Activity是否isFinishing
				if (MobileLoginFragment.this.isAdded()
						&& !MobileLoginFragment.this.getActivity()
								.isFinishing()) {
					// 验证码发送成功
					if (bean != null && bean.getRet() == BrateVioHttpSetting.RET_OK) {
						showHintDialog();
					} else if (bean != null) {
						// A non-OK ret is routed through this callback's own onFail, so the server
						// message appears as a toast. A null bean shows nothing.
						onFail(statusCode, bean.getMsg());
					}
				}

			}

			@Override
			public void onFail(int statusCode, String msg) {
				if (MobileLoginFragment.this.isAdded()
						&& !MobileLoginFragment.this.getActivity()
								.isFinishing()) {
					showToast(msg);
				}
			}

			@Override
			public void onFinsh() {
				if (MobileLoginFragment.this.isAdded()
						&& !MobileLoginFragment.this.getActivity()
								.isFinishing()) {
					stopLoading();
				}
			}
		});
	}

	/**
	 * 请求注册
	 * 
	 */
	private void requestPhoneRegister(String phone, String verCode) {

		// Submits the phone and code. A returned UserInfo is saved as the logged-in user and the
		// activity is closed.
		BrateVioHttpApi.requestPhoneRegister(this
				.getApplicationContext(), phone, verCode,
				new OnCommonCallBack<UserInfo>() {
					@Override
					public void onSuccess(int statusCode, String msg,
							UserInfo userInfo) {
						// 判断Activity是否isFinishing
						if (MobileLoginFragment.this.isAdded()
								&& !MobileLoginFragment.this.getActivity()
										.isFinishing()) {
							if (userInfo != null) {
								// 注册成功
								showLoading("註冊成功");
								// showLoading with a message serves as the success notice right
								// before the activity finishes.
								UserManager.getInstance().saveUserInfo(getActivity(), userInfo, UserInfo.LOGIN_TYPE_COMMON, true);
								getActivity().finish();
							} else {
								// A success status without a user is treated as a failure and
								// reported through onFail.
								onFail(statusCode, msg);
							}
						}
					}

					@Override
					public void onFail(int statusCode, String msg) {
						// 判断Activity是否isFinishing
						if (MobileLoginFragment.this.isAdded()
								&& !MobileLoginFragment.this.getActivity()
										.isFinishing()) {
							showToast(msg);
						}
					}

					@Override
					public void onFinsh() {
						if (isAdded()
								&& !getActivity().isFinishing()) {
							stopLoading();
						}
					}
				});
	}

	/**
	 * 手机绑定更新（升级）
	 * 
	 */
	private void requestPhoneUpdate(final String phone, String verCode) {
		// 获取Uid
		Context context = MobileLoginFragment.this.getApplicationContext();
		String uid = UserManager.getInstance().getUserInfo(context).getUid();

		BrateVioHttpApi.requestPhoneUpgrade(this.getApplicationContext(),
				uid, phone, verCode,
				new OnCommonCallBack<BaseBean>() {
					@Override
					public void onSuccess(int statusCode, String msg,
							BaseBean bean) {
						// 判断Activity是否isFinishing
						if (MobileLoginFragment.this.isAdded()
								&& !MobileLoginFragment.this.getActivity()
										.isFinishing()) {
							if (bean != null && bean.getRet() == BrateVioHttpSetting.RET_OK) {
								// 升级成功
								showLoading("升級成功");
								// The upgrade reply carries no user, so the stored user is
								// reloaded, given login model 2, and saved with the final flag
								// false. OnUpdateEvent is then posted before this screen closes.
								UserInfo userInfo = UserManager.getInstance().getUserInfo(MobileLoginFragment.this.getApplicationContext());
								userInfo.setLoginModel(2);
								UserManager.getInstance().saveUserInfo(getActivity(), userInfo, userInfo.getLoginModel(), false);
								// 通知其它界面账号已升级
								ManagedEventBus.getInstance()
										.post(new OnUpdateEvent());
								getActivity().finish();
							} else if (bean != null) {
								onFail(statusCode, bean.getMsg());
							}
						}
					}

					@Override
					public void onFail(int statusCode, String msg) {
						// 判断Activity是否isFinishing
						if (MobileLoginFragment.this.isAdded()
								&& !MobileLoginFragment.this.getActivity()
										.isFinishing()) {
							showToast(msg);
						}
					}

					@Override
					public void onFinsh() {
						// 判断Activity是否isFinishing
						if (MobileLoginFragment.this.isAdded()
								&& !MobileLoginFragment.this.getActivity()
										.isFinishing()) {
							stopLoading();
						}
					}
				});
	}

	@Override
	public String getHeaderTitle() {
		// The title follows the mode flag set in getContainerView.
		return mIsUpdate ? "升級帳號驗證" : "手機號碼驗證";
	}
}

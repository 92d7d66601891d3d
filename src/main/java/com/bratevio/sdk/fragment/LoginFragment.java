/*
 * Drives the account login screen: it wires the password login, registration, password reset,
 * guest mode and third-party login buttons through one shared click listener, and prefills the
 * fields from values cached in ACache. A successful password login caches the last credentials and
 * also keeps a comma-separated "name:password," history in ACache. setQuickUserName parses that
 * history back into parallel name and password lists, which feed the username dropdown. Facebook
 * is initialised in both onCreateView and initViews, and activity results are forwarded to the
 * Facebook manager. The fragment joins the event bus in initViews and leaves it in onDestroy.
 */
package com.bratevio.sdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bratevio.sdk.activity.BrateVioActivity;
import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.OnLoginCallBack;
import com.bratevio.sdk.callback.event.OnLoginEvent;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.cache.ACache;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.manager.BratevioFBManager;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.widget.dialog.HintDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends BrateVioBaseFragment {

	private Button mBtnMobileRegister;
	private Button mBtnForgetPwd;
	private AutoCompleteTextView mEtUserName;
	private Button mBtnLogin;
	private RelativeLayout mRlMoreUserName;
	private EditText mEtPassword;
	private List<String> mUserNameList;
	/**
	 * Kept parallel to mUserNameList: index i of both lists is one saved account, and the item
	 * click listener reads both lists with the same position.
	 */
	public List<String> mPwdList;
	private Button mBtnGuestMode;
	private Button mBtnFaceBook;
	private Button mBtnGoole;
	private Button mBtnAPP;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Facebook is set up before the base class builds the view, and the same call is repeated
		// in initViews.
		BratevioFBManager.getInstance().initFaceBook(getActivity(),true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getContainerView() {
		return getLayoutResIDByName("gxd_fragment_login");
	}

	@Override
	protected void initViews(View rootView) {

		// 初始化 FaceBook
		BratevioFBManager.getInstance().initFaceBook(getActivity(),true);

		mBtnMobileRegister = (Button) rootView.findViewById(getIdResIDByName("btnMobileRegister"));
		mBtnForgetPwd = (Button) rootView.findViewById(getIdResIDByName("btnForgetPwd"));
		mEtUserName = (AutoCompleteTextView) rootView.findViewById(getIdResIDByName("etLogin"));
		mRlMoreUserName = (RelativeLayout) rootView.findViewById(getIdResIDByName("rlMoreUserName"));
		mBtnLogin = (Button) rootView.findViewById(getIdResIDByName("btnLogin"));
		mEtPassword = (EditText) rootView.findViewById(getIdResIDByName("etPwd"));
		mBtnGuestMode = (Button) rootView.findViewById(getIdResIDByName("btnGuest"));
		mBtnFaceBook = (Button) rootView.findViewById(getIdResIDByName("btnFaceBook"));
		mBtnGoole = (Button) rootView.findViewById(getIdResIDByName("btnGoole"));
		mBtnAPP = (Button) rootView.findViewById(getIdResIDByName("btnAPP"));

		mBtnForgetPwd.setOnClickListener(mOnClickListener);
		mBtnMobileRegister.setOnClickListener(mOnClickListener);
		mRlMoreUserName.setOnClickListener(mOnClickListener);
		mBtnLogin.setOnClickListener(mOnClickListener);
		mEtUserName.setOnItemClickListener(mOnItemClickListener);
		mBtnGuestMode.setOnClickListener(mOnClickListener);
		mBtnFaceBook.setOnClickListener(mOnClickListener);
		mBtnGoole.setOnClickListener(mOnClickListener);
		mBtnAPP.setOnClickListener(mOnClickListener);


		// Runs only after both fields are bound, because it writes into mEtUserName and
		// mEtPassword.
		autoFill();

		getHeader().removeLeftBtn();
		getHeader().setRightBtn(getDrawableResIDByName("gxd_btn_close01"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button pops this fragment when others are stacked below it, and
				// otherwise closes the whole activity.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStackImmediate();
				} else {
					getActivity().finish();
				}
			}
		});

		// Paired with unregister in onDestroy; without it onEventMainThread never receives
		// OnLoginEvent.
		ManagedEventBus.getInstance().register(this);
	}

	public View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatch compares view IDs, so each bound button needs a distinct ID for its branch
			// to be reached.
			if (v.getId() == mBtnMobileRegister.getId()) {
				loadFragment(new MobileLoginFragment(), null, true);
			} else if (v.getId() == mBtnForgetPwd.getId()) {
				loadFragment(new ForgetPwdFragment(), null, true);
			} else if (v.getId() == mBtnLogin.getId()) {
				requestLogin();
			} else if (v.getId() == mRlMoreUserName.getId()) {
				setQuickUserName();
			} else if (v.getId() == mBtnFaceBook.getId()) {
				// 開始登入
				BratevioFBManager.getInstance().doFaceBookLogin(LoginFragment.this, new OnLoginCallBack() {
					@Override
					public void onSuccess(Bundle bundle) {

					}

					@Override
					public void onCancel() {

					}
				});
			} else if (v.getId() == mBtnGoole.getId()) {
				// The values 1 and 2 are passed unchanged as "thirdLoginType" to
				// ThirdLoginFragment.
				toThirdLogin(1);
			} else if (v.getId() == mBtnAPP.getId()) {
				toThirdLogin(2);
			} else if (v.getId() == mBtnGuestMode.getId()) {
				requestGuestMode();
			}
		}
	};

	/**
	 * Opens ThirdLoginFragment in a separate common activity instead of replacing this fragment,
	 * with the type carried in the bundle.
	 */
	public void toThirdLogin(int loginType) {
		Bundle bundle = new Bundle();
		bundle.putInt("thirdLoginType", loginType);
		BrateVioActivity.startCommonActivity(getActivity(), ThirdLoginFragment.class, bundle);
	}

	/**
	 * 游客模式
	 **/
	private void requestGuestMode() {
		// The spinner is stopped in onFinsh, not in onSuccess or onFail.
		showLoading();
		BrateVioHttpApi.requestGuestRegister(getActivity(), new OnCommonCallBack<UserInfo>() {
			@Override
			public void onSuccess(int statusCode, String msg, UserInfo userInfo) {
				// A success status with a null user is routed to onFail, so the server message is
				// still shown as a toast.
				if (userInfo != null) {
					UserManager.getInstance().saveUserInfo(getActivity(), userInfo, UserInfo.LOGIN_TYPE_TOURIST, true);
					// A guest without a bound phone is sent on to PromptVerifyFragment; any other
					// guest closes the screen at once.
					if (userInfo.isBindphone() == false) {
						loadFragment(new PromptVerifyFragment(), null, true);
					} else {
						showToast("登陸成功");
						getActivity().finish();
					}
				} else {
					onFail(statusCode, msg);
				}
			}

			@Override
			public void onFail(int statusCode, String msg) {
				showToast(msg);
			}

			@Override
			public void onFinsh() {
				stopLoading();
			}
		});
	}

	/**
	 * Fills the fields only when both cached values are non-empty; if either one is missing, both
	 * fields stay blank.
	 */
	private void autoFill() {
		String userName = ACache.get(getApplicationContext()).getAsString("autoUserName");
		String userPwd = ACache.get(getApplicationContext()).getAsString("autoUserPwd");
		if (userName != null && !userName.equals("")) {
			if (userPwd != null && !userPwd.equals("")) {
				mEtUserName.setText(userName);
				mEtPassword.setText(userPwd);
			}
		}
	}

	private void requestLogin() {
		String userName = mEtUserName.getText().toString().trim();
		final String passWord = mEtPassword.getText().toString().trim();

		if (userName == null || userName.equals("")) {
			showToast("請輸入手機號/用戶名");
		} else if (passWord == null || passWord.equals("")) {
			showToast("請輸入密碼");
		} else {
			showLoading();
			BrateVioHttpApi.requestLogin(getActivity(), userName, passWord, new OnCommonCallBack<UserInfo>() {
				@Override
				public void onSuccess(int statusCode, String msg, UserInfo userInfo) {
					if (userInfo != null) {
						// The last credentials are cached for autoFill before the user is saved;
						// the dialog and the history update follow.
						ACache.get(getApplicationContext()).put("autoUserName", userName);
						ACache.get(getApplicationContext()).put("autoUserPwd", passWord);
						UserManager.getInstance().saveUserInfo(getActivity(), userInfo, UserInfo.LOGIN_TYPE_COMMON, true);
						showHintDialog(userInfo);
						saveLocalUseName(userName, passWord);
					} else {
						onFail(statusCode, msg);
					}
				}

				@Override
				public void onFail(int statusCode, String msg) {
					showToast(msg);
				}

				@Override
				public void onFinsh() {
					stopLoading();
				}
			});
		}
	}

	/**
	 * Shows a dialog with the user name, then after 2000 ms closes it and either finishes the
	 * activity or opens PromptFragment.
	 */
	private void showHintDialog(final UserInfo userInfo) {
		final HintDialog hintDialog = new HintDialog(getActivity(), getStyleIDByName("HintDialog"));

		hintDialog.show();
		hintDialog.setDialogUserName(userInfo.getUserName());
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Guards against the fragment being detached, or the activity finishing, during
				// the 2000 ms delay.
				if (isAdded() && (!getActivity().isFinishing())) {
					hintDialog.dismiss();
					// The cache key is the user name itself. A non-empty value stored there lets
					// an account without a bound phone skip PromptFragment.
					String notPrompt = ACache.get(getApplicationContext()).getAsString(userInfo.getUserName());
					if (userInfo.isBindphone() == false) {
						if (notPrompt != null && !notPrompt.equals("")) {
							showToast("登陸成功");
							getActivity().finish();
						} else {
							loadFragment(new PromptFragment(), null, true);
						}
					} else {
						showToast("登陸成功");
						getActivity().finish();
					}
				}
			}
		}, 2000);
	}

	/**
	 * The history holds "name:pwd" entries joined by commas, with a trailing comma. For example,
	 * empty history plus alice/p1 gives "alice:p1,"; adding bob/p2 gives "bob:p2,alice:p1,"; alice
	 * again with p3 rewrites her entry in place to give "bob:p2,alice:p3,".
	 */
	private void saveLocalUseName(String userName, String pwd) {
		String localUserName = ACache.get(getApplicationContext()).getAsString("LocalUserName");
		if (localUserName == null || localUserName.equals("")) {
			ACache.get(getApplicationContext()).put("LocalUserName", userName + ":" + pwd + ",");
		} else {

			boolean isAddUserName = true;
			String[] localUserNames = localUserName.split(",");
			for (int i = 0; i < localUserNames.length; i++) {
				// Matching on "name:" rather than the bare name stops "al" from matching the entry
				// "alice:p1".
				if (localUserNames[i].startsWith(userName + ":")) {
					isAddUserName = false;
					localUserNames[i] = userName + ":" + pwd;
					ACache.get(getApplicationContext()).put("LocalUserName", TextUtils.join(",", localUserNames) + ",");
					break;
				}
			}
			if (isAddUserName) {
				ACache.get(getApplicationContext()).put("LocalUserName", userName + ":" + pwd + "," + localUserName);
			}
		}
	}

	public AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The position indexes the two lists built by setQuickUserName, so the name and
			// password come from the same entry.
			mEtUserName.setText(mUserNameList.get(position));
			mEtPassword.setText(mPwdList.get(position));
		}
	};

	private void setQuickUserName() {
		String localUserName = ACache.get(getApplicationContext()).getAsString("LocalUserName");
		if (localUserName == null || localUserName.equals("")) {
			showToast("用戶名記錄不存在");
		} else {
			if (mUserNameList == null) {
				mUserNameList = new ArrayList<String>();
			}
			if (mPwdList == null) {
				mPwdList = new ArrayList<String>();
			}
			mPwdList.clear();
			mUserNameList.clear();
			String[] localUserNames = localUserName.split(",");
			for (int i = 0; i < localUserNames.length; ++i) {
				// A piece with no colon is the tail of a password that contained a comma, so it is
				// rejoined onto the previous password. For example, "bob:a,b," splits into "bob:a"
				// and "b", which gives the password "a,b".
				if (!localUserNames[i].contains(":")) {
					// 密碼中的逗號:接回上一個密碼
					mPwdList.set(mPwdList.size() - 1, mPwdList.get(mPwdList.size() - 1) + "," + localUserNames[i]);
					continue;
				}
				// A limit of 2 keeps any colons inside the password: "bob:x:y" gives the name
				// "bob" and the password "x:y".
				String uName = localUserNames[i].split(":", 2)[0];
				String pwd = localUserNames[i].split(":", 2)[1];
				mUserNameList.add(uName);
				mPwdList.add(pwd);
			}

			// The adapter lists names only, and the dropdown is opened right away without waiting
			// for typing.
			ArrayAdapter<String> userNameAdapter = new ArrayAdapter<String>(getActivity(), getLayoutResIDByName("gxd_autoview_more_username"), mUserNameList);
			mEtUserName.setAdapter(userNameAdapter);
			mEtUserName.showDropDown();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 登入 點選 返回
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key posts a login event with false and no user, so listeners learn the
			// login was abandoned; the key is still passed to the base class.
			ManagedEventBus.getInstance().post(new OnLoginEvent(false, null,getActivity()));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets a Facebook login started by doFaceBookLogin complete.
		BratevioFBManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Delivered on the main thread by the event bus. Only an event carrying a user whose
	 * already-sign flag is set triggers signSuccess with that user's giftdot.
	 */
	public void onEventMainThread(OnLoginEvent event) {

		if (event.getUserInfo() != null && event.getUserInfo().isAlready_sign()) {
			UserManager.getInstance().signSuccess(getActivity(), event.getUserInfo().getGiftdot());
		}
	}

	@Override
	public String getHeaderTitle() {
		return "帳號登入";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		ManagedEventBus.getInstance().unregister(this);

		// Releases the Facebook manager after leaving the event bus.
		BratevioFBManager.getInstance().onDestory();
	}
}

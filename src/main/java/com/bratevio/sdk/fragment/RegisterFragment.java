/*
 * Registers a new account from a user name and password, or in upgrade mode turns the saved guest
 * account into a regular one. The agreement checkbox must be ticked either way. getContainerView
 * reads the arguments and sets mIsUpdate, which later selects the request, the success branch and
 * the title. doRegister checks the inputs, then sends either an upgrade with the saved uid or a
 * plain registration. Both requests report to mCallBack, which saves the returned UserInfo and
 * finishes the activity. An upgrade passes false as the last save argument and posts
 * OnUpdateEvent.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.event.OnUpdateEvent;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.setting.KeyConstants;

/**
 * 帳號註冊,参数 updateAccounts 为 "updateAccounts" 时为遊客升級
 */
public class RegisterFragment extends BrateVioBaseFragment {

    private EditText mEtUserName;
    private EditText mEtPwd;
    private CheckBox mCbConfrimAgreement;
    private Button mBtnAgreement;
    private Button mBtnRegister;

    /**
     * 是否为升级操作,非升级默认为false
     */
    public boolean mIsUpdate = false;

    @Override
    protected int getContainerView() {
        // mIsUpdate only ever changes from false to true here; arguments without the key, or with
        // any other value, keep a normal registration.
        if (getArguments() != null) {
            String isUpdate = getArguments().getString(KeyConstants.KEY_UPDATE_ACCOUNTS);
            if (isUpdate != null && isUpdate.equals("updateAccounts")) {
                mIsUpdate = true;
            }
        }
        return getLayoutResIDByName("gxd_fragment_register");
    }

    @Override
    protected void initViews(View view) {
        mEtUserName = (EditText) view.findViewById(getIdResIDByName("etUserName"));
        mEtPwd = (EditText) view.findViewById(getIdResIDByName("etPwd"));
        mCbConfrimAgreement = (CheckBox) view.findViewById(getIdResIDByName("cbConfrimAgreement"));
        mBtnAgreement = (Button) view.findViewById(getIdResIDByName("btnAgreement"));
        mBtnRegister = (Button) view.findViewById(getIdResIDByName("btnRegister"));

        mBtnAgreement.setOnClickListener(mOnClickListener);
        mBtnRegister.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mBtnRegister.getId()) {
                doRegister();
            } else if (v.getId() == mBtnAgreement.getId()) {// 用户使用协议
                BrateVioFragmentActivity.startCommonActivity(getActivity(), AgreementFragment.class, false, null);
            }
        }
    };

    /**
     * 注册或升级
     */
    private void doRegister() {
        String userName = mEtUserName.getText().toString().trim();
        String passWord = mEtPwd.getText().toString().trim();
        // The values are trimmed, so input made only of spaces is treated as empty.
        if (userName == null || userName.equals("")) {
            showToast("請輸入用戶名");
        } else if (passWord == null || passWord.equals("")) {
            showToast("請輸入密碼");
        } else if (!mCbConfrimAgreement.isChecked()) {
            showToast("請查看并同意協議");
        } else {
            showLoading();
            Context context = getApplicationContext();
            if (mIsUpdate) {
                // 升级已保存的遊客帳號
                String uid = UserManager.getInstance().getUserInfo(context).getUid();
                BrateVioHttpApi.requestFormUpgrade(context, uid, userName, passWord, mCallBack);
            } else {
                BrateVioHttpApi.requestRegister(context, userName, passWord, mCallBack);
            }
        }
    }

    /**
     * One callback serves both requests, so it reads mIsUpdate when the response arrives to pick
     * the branch.
     */
    private OnCommonCallBack<UserInfo> mCallBack = new OnCommonCallBack<UserInfo>() {
        @Override
        public void onSuccess(int statusCode, String msg, UserInfo userInfo) {
            if (!isAdded() || getActivity().isFinishing()) {
                return;
            }
            if (userInfo == null) {
                // A success with no UserInfo is shown like a failure, with the server's message.
                onFail(statusCode, msg);
            } else if (mIsUpdate) {
                // 升级不是新的登录:只保存帐号,通知其它界面账号已升级
                showToast("升級成功");
                UserManager.getInstance().saveUserInfo(getActivity(), userInfo, UserInfo.LOGIN_TYPE_COMMON, false);
                ManagedEventBus.getInstance().post(new OnUpdateEvent());
                getActivity().finish();
            } else {
                showToast("註冊成功");
                // Passes true here, unlike the upgrade branch, so the new account is saved as a
                // login.
                UserManager.getInstance().saveUserInfo(getActivity(), userInfo, UserInfo.LOGIN_TYPE_COMMON, true);
                getActivity().finish();
            }
        }

        @Override
        public void onFail(int statusCode, String msg) {
            if (isAdded() && !getActivity().isFinishing()) {
                showToast(msg);
            }
        }

        @Override
        public void onFinsh() {
            if (isAdded() && !getActivity().isFinishing()) {
                stopLoading();
            }
        }
    };

    @Override
    public String getHeaderTitle() {
        // Reads mIsUpdate, so the title reflects the arguments only after getContainerView has
        // run.
        return mIsUpdate ? "升級帳號" : "帳號註冊";
    }
}

/*
 * Resets a forgotten password for the phone number passed in the arguments under
 * KEY_FORGETPWD_PHONE. The user may resend the code, then enters the code and a new password.
 * requestVerifySms checks the code first, and only on success calls requestResetPassword with the
 * same code and password. One loading state spans both requests: the verify step's onFinsh leaves
 * it open, its onFail closes it, and the reset step closes it in onSuccess and onFinsh. On success
 * the whole back stack is popped, or the activity is finished if the stack is empty.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.setting.KeyConstants;

/**
 * 重置密碼:找回密碼發送的驗證碼 + 新密碼
 */
public class ResetPwdFragment extends BrateVioBaseFragment {

    private TextView mTvText;
    private EditText mEtPIN;
    private EditText mEtNewPwd;
    private Button mBtnGetPIN, mBtnResetPwd;
    /**
     * 接收驗證碼的手機號碼
     */
    private String mPhone;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_resetpwd");
    }

    @Override
    protected void initViews(View view) {
        mTvText = (TextView) view.findViewById(getIdResIDByName("tvText"));
        mEtPIN = (EditText) view.findViewById(getIdResIDByName("etPIN"));
        mBtnGetPIN = (Button) view.findViewById(getIdResIDByName("btnGetPIN"));
        mEtNewPwd = (EditText) view.findViewById(getIdResIDByName("etNewPwd"));
        mBtnResetPwd = (Button) view.findViewById(getIdResIDByName("btnResetPwd"));

        // The arguments must be present; the phone is read once and used by every request on this
        // screen.
        mPhone = getArguments().getString(KeyConstants.KEY_FORGETPWD_PHONE);
        mTvText.setText("驗證碼已發送到 " + mPhone);
        mBtnGetPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSendMessage();
            }
        });
        mBtnResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifySms();
            }
        });
    }

    /**
     * 重新發送驗證碼到手機(與找回密碼相同,type:4)
     */
    private void requestSendMessage() {
        Context ctx = getApplicationContext();
        UserInfo userInfo = UserManager.getInstance().getUserInfo(ctx);
        // With no saved user the uid is sent as null instead of throwing.
        String uID = userInfo == null ? null : userInfo.getUid();
        showLoading();
        BrateVioHttpApi.requestSendMessage(ctx, uID, mPhone, 4, new OnCommonCallBack<BaseBean>() {
            @Override
            public void onSuccess(int statusCode, String msg, BaseBean bean) {
                if (isAdded() && !getActivity().isFinishing()) {
                    showToast("驗證碼已發送到您的手機");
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
        });
    }

    /**
     * 先驗證簡訊驗證碼,通過後重置密碼
     */
    private void requestVerifySms() {
        // Declared final so the anonymous callback can pass them on to requestResetPassword.
        final String code = mEtPIN.getText().toString().trim();
        final String newPwd = mEtNewPwd.getText().toString().trim();

        if (code == null || code.equals("")) {
            showToast("請輸入驗證碼");
        } else if (newPwd == null || newPwd.equals("")) {
            showToast("請輸入新密碼");
        } else {
            showLoading();
            BrateVioHttpApi.requestVerifySms(getApplicationContext(), mPhone, code, new OnCommonCallBack<BaseBean>() {
                @Override
                public void onSuccess(int statusCode, String msg, BaseBean bean) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        // Loading stays open here; requestResetPassword closes it when the second
                        // request ends.
                        requestResetPassword(code, newPwd);
                    }
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        // Closed here because the onFinsh below is empty, so on this path nothing
                        // else would end the loading state.
                        stopLoading();
                        showToast(msg);
                    }
                }

                // Left empty so the indicator stays up between the verify and reset requests.
                @Override
                public void onFinsh() {
                }
            });
        }
    }

    private void requestResetPassword(String code, String password) {
        Context context = getApplicationContext();
        BrateVioHttpApi.requestResetPassword(context, mPhone, code, password, new OnCommonCallBack<BaseBean>() {
            @Override
            public void onSuccess(int statusCode, String msg, BaseBean bean) {
                if (isAdded() && !getActivity().isFinishing()) {
                    // 重置成功,回到登入界面用新密碼登入(離開前關閉等待框)
                    stopLoading();
                    showToast("密碼重置成功,請使用新密碼登入");
                    // Example: with entries on the back stack, popping with a null name and
                    // POP_BACK_STACK_INCLUSIVE removes them all and returns to the bottom screen;
                    // with none, the activity is finished instead.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getActivity().finish();
                    }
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
        });
    }

    @Override
    public String getHeaderTitle() {
        return "重置密碼";
    }
}

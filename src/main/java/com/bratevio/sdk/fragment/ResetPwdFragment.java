package com.bratevio.sdk.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.setting.KeyConstants;

/**
 * 重置密碼:找回密碼發送的驗證碼 + 新密碼
 */
public class ResetPwdFragment extends BrateVioBaseFragment {

    private TextView mTvText;
    private EditText mEtPIN;
    private EditText mEtNewPwdOne, mEtNewPwdTwo;
    private Button mBtnResetPwd;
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
        mEtNewPwdOne = (EditText) view.findViewById(getIdResIDByName("etNewPwdOne"));
        mEtNewPwdTwo = (EditText) view.findViewById(getIdResIDByName("etNewPwdTwo"));
        mBtnResetPwd = (Button) view.findViewById(getIdResIDByName("btnResetPwd"));

        mPhone = getArguments().getString(KeyConstants.KEY_FORGETPWD_PHONE);
        mTvText.setText("驗證碼已發送到 " + mPhone);
        mBtnResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifySms();
            }
        });
    }

    /**
     * 先驗證簡訊驗證碼,通過後重置密碼
     */
    private void requestVerifySms() {
        final String code = mEtPIN.getText().toString().trim();
        final String newPwdOne = mEtNewPwdOne.getText().toString().trim();
        String newPwdTwo = mEtNewPwdTwo.getText().toString().trim();

        if (code == null || code.equals("")) {
            showToast("請輸入驗證碼");
        } else if (newPwdOne == null || newPwdOne.equals("")) {
            showToast("請輸入新密碼");
        } else if (newPwdTwo == null || newPwdTwo.equals("")) {
            showToast("請再次輸入新密碼");
        } else if (!newPwdOne.equals(newPwdTwo)) {
            showToast("兩次輸入的密碼不一致");
        } else {
            showLoading();
            BrateVioHttpApi.requestVerifySms(getApplicationContext(), mPhone, code, new OnCommonCallBack<BaseBean>() {
                @Override
                public void onSuccess(int statusCode, String msg, BaseBean bean) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        requestResetPassword(code, newPwdOne);
                    }
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        stopLoading();
                        showToast(msg);
                    }
                }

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

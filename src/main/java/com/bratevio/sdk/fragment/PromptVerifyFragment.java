/*
 * Gives a guest who has just logged in two choices: upgrade the account, or keep playing as a
 * guest. Upgrading loads MobileLoginFragment through loadFragment, with KEY_UPDATE_ACCOUNTS set to
 * "updateAccounts". Continuing, or pressing back, finishes the activity.
 */
package com.bratevio.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.setting.KeyConstants;

/**
 * 遊客登入後的提示:升級帳號(手機驗證,或由其中的立即註冊升級為帳號)或以遊客繼續遊戲
 */
public class PromptVerifyFragment extends BrateVioBaseFragment {

    private Button mBtnPhoneVerify;
    private Button mBtnGuestMode;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_prompt_verify");
    }

    @Override
    protected void initViews(View view) {
        mBtnPhoneVerify = (Button) view.findViewById(getIdResIDByName("btnPhoneVerify"));
        mBtnGuestMode = (Button) view.findViewById(getIdResIDByName("btnGuestMode"));

        mBtnPhoneVerify.setOnClickListener(mOnClickListener);
        mBtnGuestMode.setOnClickListener(mOnClickListener);

        // 已以遊客登入,不返回登入界面
        getHeader().removeLeftBtn();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mBtnPhoneVerify.getId()) {// 升級帳號
                Bundle bundle = new Bundle();
                // The value must be exactly "updateAccounts"; RegisterFragment compares against
                // this literal to switch into upgrade mode.
                bundle.putString(KeyConstants.KEY_UPDATE_ACCOUNTS, "updateAccounts");
                loadFragment(new MobileLoginFragment(), bundle, true);
            } else if (v.getId() == mBtnGuestMode.getId()) {// 以遊客繼續遊戲
                showToast("登陸成功");
                getActivity().finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity rather than stepping back; every other key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return false;
        }
        return true;
    }

    @Override
    public String getHeaderTitle() {
        return "遊客登入";
    }
}

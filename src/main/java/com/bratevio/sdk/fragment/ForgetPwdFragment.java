/*
 * Lets a user ask for a password-reset verification message by phone number, or open the
 * contact-support screen instead. The verify button reads the phone field, rejects an empty value,
 * and calls requestSendMessage with type 4 and the current uid, which may be null. On a successful
 * reply a hint dialog shows for two seconds, then ResetPwdFragment is loaded with the phone number
 * in its arguments. Every network callback and the delayed step first return early if the fragment
 * is detached or its activity is finishing, so no UI is touched after the screen is gone.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.http.BrateVioHttpSetting;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.widget.dialog.HintDialog;

/**
 * 找回密碼
 */

public class ForgetPwdFragment extends BrateVioBaseFragment {

    private Button mBtnPwdVerify;
    private RelativeLayout mRlContact;
    private EditText mEdPhone;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_forgetpwd");
    }

    @Override
    protected void initViews(View containerView) {
        mBtnPwdVerify = containerView.findViewById(getIdResIDByName("btnPwdVerify"));
        mRlContact = containerView.findViewById(getIdResIDByName("rlContact"));
        mEdPhone = containerView.findViewById(getIdResIDByName("etPhone"));

        mBtnPwdVerify.setOnClickListener(mOnClickListener);
        mRlContact.setOnClickListener(mOnClickListener);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both clickable views share this listener, so the view id chooses the action.
            if (v.getId() == mBtnPwdVerify.getId()) {
                requestUpdatePIN();
            } else if (v.getId() == mRlContact.getId()) {
                BrateVioFragmentActivity.startCommonActivity(getActivity(), CallCenterFragment.class, false, null);
            }
        }
    };

    /**
     * 改变PIN码
     */
    private void requestUpdatePIN() {
        final String phone = mEdPhone.getText().toString();
        // An empty field stops here with a toast, and no request is sent.
        if(phone ==null || phone.equals("")){
            showToast("請輸入手機號碼");
            return;
        }
        Context ctx = getApplicationContext();
        // 未登入時(在登入界面找回密碼)沒有uid
        UserInfo userInfo = UserManager.getInstance().getUserInfo(ctx);
        // When no user info is stored, for example on the login screen, the request goes out with
        // a null uid.
        String uID = userInfo == null ? null : userInfo.getUid();
        //调用SendMessage接口
        int type = 4; //type:4 找回密码
        BrateVioHttpApi.requestSendMessage(ctx, uID, phone,type, new OnCommonCallBack<BaseBean>() {
            @Override
            public void onSuccess(int statusCode, String msg, BaseBean baseBean) {
                if (!isAdded() || getActivity().isFinishing()) {
                    return;
                }
                if (baseBean.getRet() == BrateVioHttpSetting.RET_OK) {//发送验证码成功 显示二秒后自动消失dialog 同时跳转进下个页面
                    showHintDialog(phone);

                } else if (baseBean != null) {//提示发送验证码失败
                    // A non-OK reply goes through onFail, so it gets the same detached-fragment
                    // guard and the same toast.
                    onFail(statusCode, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(int statusCode, String message) {
                if (!isAdded() || getActivity().isFinishing()) {
                    return;
                }
                showToast(message);
            }

            @Override
            public void onFinsh() {
                if (!isAdded() || getActivity().isFinishing()) {
                    return;
                }
                // The loading indicator is cleared only in onFinsh, whichever of the other two
                // callbacks ran before it.
                stopLoading();

            }
        });
    }

    /**
     * 显示hintdialog
     */
    public void showHintDialog(final String phone){
        final HintDialog hintDialog = new HintDialog(getActivity(), getStyleIDByName("HintDialog"));
        hintDialog.show();
        hintDialog.removeLayoutUserName(); //去除Account
        hintDialog.setDialogHint("驗證碼已發送到您的手機");
        // The dialog stays up for 2000 ms, then closes and the page changes. The guard below
        // matters because the user may leave the screen during that wait.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || getActivity().isFinishing()) {
                    return;
                }
                hintDialog.dismiss();
                Bundle bundle = new Bundle();
                // The phone number travels to ResetPwdFragment under this bundle key.
                bundle.putString("ForgetPwdPhone", phone);
                loadFragment(new ResetPwdFragment(),bundle, true);
            }
        }, 2000);
    }

    @Override
    public String getHeaderTitle() {
        return "找回密碼";
    }
}

/*
 * Lets the logged-in user unbind the current phone. It shows the number masked, sends a
 * verification code to it on request, and submits that code with the full number to unbind. After
 * a successful send, a 60-second TimeCount blocks the send button and shows the seconds left.
 * After a successful unbind, it clears the stored phone, saves the user info, opens
 * BindingMoblieFragment and finishes. Both network callbacks check isAdded and the finishing state
 * before touching the UI, and onDestroy cancels the timer.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.http.BrateVioHttpSetting;
import com.bratevio.sdk.manager.UserManager;

/**
 * 安全中心 —— 更改绑定手机
 *
 */
public class ChangeBindingMoblieFragment extends BrateVioBaseFragment {

    private TextView mTvUserPhone;
    private Button mBtnBinding, mBtnBindingSendPIN;
    private EditText mEtBindingPIN;

    /** 绑定手机号（此为未过滤） */
    private String mUserPhone;

    /** 更改绑定手机的提交响应事件 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes the two buttons to their actions by view id.
            if (v.getId() == mBtnBinding.getId()) {
                requestUnBindPhone();
            } else if (v.getId() == mBtnBindingSendPIN.getId()) {
                sendPIN();
            }
        }
    };



    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_change_binding_mobile");
    }

    @Override
    protected void initViews(View view) {
        mTvUserPhone = (TextView) view.findViewById(getIdResIDByName("tvUserPhone"));
        mEtBindingPIN = (EditText) view.findViewById(getIdResIDByName("etBingdingPIN"));
        mBtnBindingSendPIN = (Button) view.findViewById(getIdResIDByName("btnSendPIN"));
        mBtnBinding = (Button) view.findViewById(getIdResIDByName("btnBinding"));
        mBtnBinding.setOnClickListener(mOnClickListener);
        mBtnBindingSendPIN.setOnClickListener(mOnClickListener);

        // 显示时用****遮住手机号的部分数字
        mUserPhone = UserManager.getInstance().getUserInfo(getApplicationContext()).getPhone();
        // Masks the four digits before the last four. For example, "13812345678" (length 11) keeps
        // substring(0, 3) = "138" and the last four, shown as "138****5678". The phone needs at least 8
        // characters, and mUserPhone itself stays unmasked for the requests.
        if (null != mUserPhone && !mUserPhone.equals("")) {
            String userPhone = mUserPhone.substring(0, mUserPhone.length() - 8) + "****" + mUserPhone.substring(mUserPhone.length() - 4);
            // When the phone is null or empty, the TextView keeps the text from the layout.
            mTvUserPhone.setText(userPhone);
        }
    }


    /**
     * 发送验证码
     */
    private void sendPIN() {
        // The loading indicator stays up until onFinsh calls stopLoading.
        showLoading();

        Context context = getApplicationContext();
        String uid = UserManager.getInstance().getUserInfo(context).getUid();
        int type = 3;
        // Sends the unmasked mUserPhone, not the text shown on screen.
        BrateVioHttpApi.requestSendMessage(context, uid, mUserPhone, type, new OnCommonCallBack<BaseBean>() {
            @Override
            public void onSuccess(int statusCode, String msg, BaseBean baseBean) {
                if (isAdded() && !getActivity().isFinishing()) {
                    if (baseBean.getRet() == BrateVioHttpSetting.RET_OK) {
                        // Any running countdown is cancelled first, so two timers never write the
                        // button text at once.
                        if (mTimeCount != null) {
                            mTimeCount.cancel();
                        }
                        // Counts down 60 000 ms in 1 000 ms ticks. Integer division truncates, so
                        // 42 500 ms left shows "重新發送42".
                        mTimeCount = new TimeCount(60 * 1000, 1000);
                        mTimeCount.start();
                        showToast("發送驗證碼成功");
                    }else if (null != baseBean){
                        // A non-OK answer shows the server's message through onFail.
                        onFail(statusCode,baseBean.getMsg());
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

    /**
     * Stays null until the first successful send and is replaced on each later send.
     */
    private TimeCount mTimeCount;

    /** 倒计时 */
    private class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()} until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick keeps the button unclickable and selected, so its selected-state look
            // lasts for the whole countdown.
            mBtnBindingSendPIN.setClickable(false);
            mBtnBindingSendPIN.setSelected(true);
            mBtnBindingSendPIN.setText("重新發送" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // At the end the label and the clickable state are restored, so the code can be sent
            // again.
            mBtnBindingSendPIN.setText("發送驗證碼");
            mBtnBindingSendPIN.setSelected(false);
            mBtnBindingSendPIN.setClickable(true);
        }
    }

    /**
     * 解绑手机请求的响应事件
     */
    private void requestUnBindPhone() {
        // The code is only checked for being non-empty; its content is judged by the server.
        String captcha = mEtBindingPIN.getText().toString().trim();
        if (null == captcha || captcha.equals("")) {
            showToast("請輸入驗證碼");
        }else {
            Context context = getApplicationContext();
            String uid = UserManager.getInstance().getUserInfo(context).getUid();
            showLoading();
            // Sends the user's uid, the full phone number and the trimmed code.
            BrateVioHttpApi.requestUnBindPhone(context, uid, mUserPhone, captcha, new OnCommonCallBack<BaseBean>() {
                @Override
                public void onSuccess(int statusCode, String msg, BaseBean baseBean) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        if (baseBean.getRet() == BrateVioHttpSetting.RET_OK) {
                            // The bind screen is started before the local record is updated, and
                            // this activity is finished last.
                            BrateVioFragmentActivity.startCommonActivity(getActivity(), BindingMoblieFragment.class, false, null);

                            UserInfo userInfo = UserManager.getInstance().getUserInfo(getApplicationContext());
                            // Clears the phone and the bound flag in the stored user info, then
                            // saves it with the user's existing login model, so later screens see
                            // no bound phone.
                            userInfo.setPhone("");
                            userInfo.setBindphone(false);
                            UserManager.getInstance().saveUserInfo(getActivity(), userInfo, userInfo.getLoginModel(), false);

                            getActivity().finish();
                        }else if (null != baseBean){
                            onFail(statusCode,baseBean.getMsg());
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
    }

    @Override
    public String getHeaderTitle() {
        return "更改綁定手機";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops writing to the button after the fragment is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}

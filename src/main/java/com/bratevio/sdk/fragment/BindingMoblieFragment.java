/*
 * Binds a phone number to the logged-in account in two steps. sendPIN requests a code for the
 * entered number and, on success, starts a 60-second countdown that locks the send button.
 * commitBinding sends the number and the code. On success it posts OnClosePromptEvent, stores the
 * phone and the bound flag in the saved user, and finishes the activity. One click listener
 * handles both buttons by view id, and the request callbacks touch the UI only while the fragment
 * is added and the activity is not finishing.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.event.OnClosePromptEvent;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.http.BrateVioHttpSetting;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.manager.UserManager;

/**
 * 綁定手機
 */

public class BindingMoblieFragment extends BrateVioBaseFragment {
    /**
     * Replaced on each successful send and cancelled in onDestroy.
     */
    private TimeCount mTimeCount;
    private EditText mEtBindingPhone;
    private EditText mEtBindingPIN;
    private Button mBtnBindingSendPIN;
    private Button mBtnBinding;


    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_binding_mobile");
    }

    @Override
    protected void initViews(View containerView) {
        mEtBindingPhone = (EditText) containerView.findViewById(getIdResIDByName("etBindingPhone"));
        mEtBindingPIN = (EditText) containerView.findViewById(getIdResIDByName("etBingdingPIN"));
        mBtnBindingSendPIN = (Button) containerView.findViewById(getIdResIDByName("btnSendPIN"));
        mBtnBinding = (Button) containerView.findViewById(getIdResIDByName("btnBinding"));

       mBtnBinding.setOnClickListener(mOnClickListener);
       mBtnBindingSendPIN.setOnClickListener(mOnClickListener);
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons share this listener, so the clicked view's id picks the action.
            if (view.getId() == mBtnBinding.getId()){
                commitBinding();
            } else if (view.getId() == mBtnBindingSendPIN.getId()){
                sendPIN();
            }
        }
    };


    private void sendPIN(){
        // Trimming makes input of only spaces count as empty.
        String moblie = mEtBindingPhone.getText().toString().trim();
        if(moblie != null && !moblie.equals("")){
            showLoading();
            Context context = getApplicationContext();
            String uid = UserManager.getInstance().getUserInfo(context).getUid();
            int type = 2;
            BrateVioHttpApi.requestSendMessage(context, uid, moblie , type , new OnCommonCallBack<BaseBean>() {
                @Override
                public void onSuccess(int statusCode, String msg, BaseBean data) {
                    // A reply after the fragment is detached or the activity is finishing is
                    // ignored.
                    if (isAdded() && !getActivity().isFinishing()){
                        // Success needs ret equal to RET_OK, not just a reply. Otherwise the
                        // server message goes through onFail, and a null body shows nothing.
                        if (data != null && data.getRet() == BrateVioHttpSetting.RET_OK){
                            // Runs for 60000 ms and ticks every 1000 ms.
                            mTimeCount = new TimeCount(60 * 1000, 1000);
                            mTimeCount.start();
                            showToast("發送驗證碼成功");
                        } else {
                            if (data != null) {
                                onFail(statusCode, data.getMsg());
                            }
                        }
                    }
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    if (isAdded() && !getActivity().isFinishing()){
                        showToast(msg);
                    }
                }

                @Override
                public void onFinsh() {
                    if (isAdded() && !getActivity().isFinishing()){
                        stopLoading();
                    }
                }
            });
        } else {
            showToast("請輸入手機號碼");
        }
    }


    private void commitBinding(){

        final String moblie = mEtBindingPhone.getText().toString().trim();
        final String PIN = mEtBindingPIN.getText().toString().trim();

        // The phone is checked before the code, and each empty field gets its own toast.
        if(moblie != null && !moblie.equals("")){
            if(PIN != null && !PIN.equals("")){
                showLoading();
                Context context = getApplicationContext();
                String uid = UserManager.getInstance().getUserInfo(context).getUid();

                BrateVioHttpApi.requestBindPhone(context, uid, moblie ,  PIN , new OnCommonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(int statusCode, String msg, BaseBean data) {
                        if (isAdded() && !getActivity().isFinishing()){
                            if (data != null && data.getRet() == BrateVioHttpSetting.RET_OK){
                                showToast("綁定成功");
                                // The event is posted before the stored user is updated and the
                                // activity finishes.
                                ManagedEventBus.getInstance().post(new OnClosePromptEvent());
                                UserInfo userInfo = UserManager.getInstance().getUserInfo(getApplicationContext());
                                // The stored user is updated and then saved with its existing
                                // login model.
                                userInfo.setPhone(moblie);
                                userInfo.setBindphone(true);
                                UserManager.getInstance().saveUserInfo(getActivity(), userInfo ,userInfo.getLoginModel(), false);
                                getActivity().finish();

                            } else {
                                if (data != null) {
                                    onFail(statusCode, data.getMsg());
                                }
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
            } else {
                showToast("請輸入驗證碼");
            }
        } else {
            showToast("請輸入手機號碼");
        }

    }


    /**
     * Keeps the send button unclickable and selected during the countdown, then restores it.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnBindingSendPIN.setClickable(false);
            mBtnBindingSendPIN.setSelected(true);
            // Integer division shows whole seconds, so 59500 ms displays as 59.
            mBtnBindingSendPIN.setText("重新發送" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Restores the original label and makes the button usable again.
            mBtnBindingSendPIN.setText("發送驗證碼");
            mBtnBindingSendPIN.setSelected(false);
            mBtnBindingSendPIN.setClickable(true);
        }
    }

    @Override
    public String getHeaderTitle() {
        return "綁定手機";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching the button after the fragment is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}

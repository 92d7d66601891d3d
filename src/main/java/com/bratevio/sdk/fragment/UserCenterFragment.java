/*
 * Shows the saved user's account, VIP progress and balances, and sends each tap to its own screen.
 * All buttons and entries share one click listener that compares view ids. Most branches open a
 * fragment through startCommonActivity, while sign-in and logout act in place. showUserInfo
 * rebuilds the display from UserManager on every onResume and after a sign-in, and closes the
 * activity when no user is saved. requestSign sends the daily sign-in with the uid. On success it
 * stores the server's gift total through UserManager, then redraws.
 */
package com.bratevio.sdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratevio.sdk.BrateVio;
import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.bean.Sign;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.setting.KeyConstants;

/**
 * 用戶中心:帳號與VIP成長值、每日簽到、遊戲幣與禮券、各功能入口、遊客升級、登出
 */
public class UserCenterFragment extends BrateVioBaseFragment {

    public TextView mTvUserName;
    public TextView mTvVipLevel;
    public TextView mTvVipdot;
    public TextView mTvNextVipdot;
    public ProgressBar mPbVipDot;
    public TextView mTvXdDot;
    public TextView mTvGiftDot;
    public ImageView mImgExplain;
    public Button mBtnSign;
    public Button mBtnLogout;
    public Button mBtnUpdate;

    /** 入口 */
    public View mItPayList;
    public View mItGiftList;
    public View mItGiftStore;
    public View mItFreeDot;
    public View mItModifyPwd;
    public View mItBindPhone;

    /** 本地保存的用戶,每次回到此界面時重新讀取 */
    public UserInfo mUserInfo;

    /**
     * Branches compare ids, so each view needs a distinct id in the layout; a tap on a view not
     * listed here does nothing.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mBtnSign.getId()) {// 每日簽到
                requestSign();
            } else if (v.getId() == mBtnLogout.getId()) {// 登出
                // Logs out through the SDK entry point, then closes the activity.
                BrateVio.getInstance().logout(getActivity());
                getActivity().finish();
            } else if (v.getId() == mBtnUpdate.getId()) {// 遊客升級
                Bundle bundle = new Bundle();
                bundle.putString(KeyConstants.KEY_UPDATE_ACCOUNTS, "updateAccounts");
                // Uses the same upgrade marker as the guest prompt; when this screen resumes, it
                // shows whatever account was saved in the meantime.
                BrateVioFragmentActivity.startCommonActivity(getActivity(), MobileLoginFragment.class, true, bundle);
            } else if (v.getId() == mImgExplain.getId()) {// VIP說明
                Bundle bundle = new Bundle();
                bundle.putString(KeyConstants.KEY_VIP_EXPLAIN, "vipExplain");
                // The bundle carries KEY_VIP_EXPLAIN, while RegisterFragment opens the same
                // AgreementFragment with no bundle.
                BrateVioFragmentActivity.startCommonActivity(getActivity(), AgreementFragment.class, true, bundle);
            } else if (v.getId() == mItPayList.getId()) {// 儲值記錄
                BrateVioFragmentActivity.startCommonActivity(getActivity(), RechargeFragment.class, true, null);
            } else if (v.getId() == mItGiftList.getId()) {// 禮券記錄
                BrateVioFragmentActivity.startCommonActivity(getActivity(), GiftRecordFragment.class, true, null);
            } else if (v.getId() == mItGiftStore.getId()) {// 禮券商城
                BrateVioFragmentActivity.startCommonActivity(getActivity(), GiftCenterFragment.class, true, null);
            } else if (v.getId() == mItFreeDot.getId()) {// 領獎中心
                BrateVioFragmentActivity.startCommonActivity(getActivity(), AwardCenterFragment.class, true, null);
            } else if (v.getId() == mItModifyPwd.getId()) {// 修改密碼
                BrateVioFragmentActivity.startCommonActivity(getActivity(), ChagePwdFragment.class, true, null);
            } else if (v.getId() == mItBindPhone.getId()) {// 已綁定時更改綁定手機,否則綁定手機
                // mUserInfo is the copy read at the last showUserInfo, which runs on every
                // onResume, so the choice follows the binding state shown on screen.
                BrateVioFragmentActivity.startCommonActivity(getActivity(),
                        mUserInfo.isBindphone() ? ChangeBindingMoblieFragment.class : BindingMoblieFragment.class, true, null);
            }
        }
    };

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_usercenter");
    }

    @Override
    protected void initViews(View containerView) {
        mTvUserName = (TextView) containerView.findViewById(getIdResIDByName("tvUserName"));
        mTvVipLevel = (TextView) containerView.findViewById(getIdResIDByName("tvVipLevel"));
        mTvVipdot = (TextView) containerView.findViewById(getIdResIDByName("tvVipdot"));
        mTvNextVipdot = (TextView) containerView.findViewById(getIdResIDByName("tvNextVipdot"));
        mPbVipDot = (ProgressBar) containerView.findViewById(getIdResIDByName("pbVipDot"));
        mTvXdDot = (TextView) containerView.findViewById(getIdResIDByName("tvXdDot"));
        mTvGiftDot = (TextView) containerView.findViewById(getIdResIDByName("tvGiftDot"));
        mImgExplain = (ImageView) containerView.findViewById(getIdResIDByName("imgExplain"));
        mBtnSign = (Button) containerView.findViewById(getIdResIDByName("btnSign"));
        mBtnLogout = (Button) containerView.findViewById(getIdResIDByName("btnLogout"));
        mBtnUpdate = (Button) containerView.findViewById(getIdResIDByName("btnUpdate"));
        mItPayList = containerView.findViewById(getIdResIDByName("itPayList"));
        mItGiftList = containerView.findViewById(getIdResIDByName("itGiftList"));
        mItGiftStore = containerView.findViewById(getIdResIDByName("itGiftStore"));
        mItFreeDot = containerView.findViewById(getIdResIDByName("itFreeDot"));
        mItModifyPwd = containerView.findViewById(getIdResIDByName("itModifyPwd"));
        mItBindPhone = containerView.findViewById(getIdResIDByName("itBindPhone"));

        mBtnSign.setOnClickListener(mOnClickListener);
        mBtnLogout.setOnClickListener(mOnClickListener);
        mBtnUpdate.setOnClickListener(mOnClickListener);
        mImgExplain.setOnClickListener(mOnClickListener);
        mItPayList.setOnClickListener(mOnClickListener);
        mItGiftList.setOnClickListener(mOnClickListener);
        mItGiftStore.setOnClickListener(mOnClickListener);
        mItFreeDot.setOnClickListener(mOnClickListener);
        mItModifyPwd.setOnClickListener(mOnClickListener);
        mItBindPhone.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 綁定手機、遊客升級、簽到後保存的用戶都在這裡重新顯示
        showUserInfo();
    }

    /**
     * 顯示本地保存的用戶信息
     */
    public void showUserInfo() {
        // Read fresh on every call, so values saved by other screens show up here.
        mUserInfo = UserManager.getInstance().getUserInfo(getApplicationContext());
        if (mUserInfo == null) {
            showToast("未登錄");
            // Returns right after finishing, because every line below dereferences mUserInfo.
            getActivity().finish();
            return;
        }
        mTvUserName.setText(mUserInfo.getUserName());
        // Example: vip 3 shows "VIP3"; vipdot 120 with next_vipdot 200 shows "120" and "/200", and
        // the bar is filled to 120 of 200.
        mTvVipLevel.setText("VIP" + mUserInfo.getVip());
        mTvVipdot.setText(String.valueOf(mUserInfo.getVipdot()));
        mTvNextVipdot.setText("/" + mUserInfo.getNext_vipdot());
        // The maximum is set before the progress, so the progress is clamped against the new
        // maximum rather than the old one.
        mPbVipDot.setMax(mUserInfo.getNext_vipdot());
        mPbVipDot.setProgress(mUserInfo.getVipdot());
        mTvXdDot.setText(String.valueOf(mUserInfo.getMydot()));
        mTvGiftDot.setText(mUserInfo.getGiftdot() + "禮券");
        // 今天已簽到時按鈕顯示為灰色
        mBtnSign.setSelected(mUserInfo.isAlready_sign());
        mBtnSign.setText(mUserInfo.isAlready_sign() ? "已簽到" : "每日簽到");
        // 只有遊客帳號可以升級
        mBtnUpdate.setVisibility(mUserInfo.getLoginModel() == UserInfo.LOGIN_TYPE_TOURIST ? View.VISIBLE : View.GONE);
    }

    /**
     * 每日簽到:後台給出新增與總的禮券,當天再簽到由後台拒絕
     */
    public void requestSign() {
        showLoading();
        // Uses the uid from mUserInfo, which showUserInfo set in onResume.
        BrateVioHttpApi.requestSign(getApplicationContext(), mUserInfo.getUid(), new OnCommonCallBack<Sign>() {
            @Override
            public void onSuccess(int statusCode, String msg, Sign sign) {
                if (isAdded() && !getActivity().isFinishing()) {
                    if (sign != null) {
                        // Saves the server's total instead of adding the increment locally;
                        // showUserInfo then redraws from the saved user.
                        UserManager.getInstance().signSuccess(getActivity(), sign.getTotal_gift());
                        showToast("簽到成功,獲得" + sign.getAdd_gift() + "禮券");
                        showUserInfo();
                    } else {
                        // A success without a Sign body is reported like a failure, with the
                        // server's message.
                        onFail(statusCode, msg);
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
        return "用戶中心";
    }
}

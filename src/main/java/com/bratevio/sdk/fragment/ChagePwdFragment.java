/*
 * Collects an old password and a new one typed twice, checks them locally, and then sends a change
 * request with the logged-in user's uid. It finishes the activity when the server answers RET_OK.
 * The button's listener calls requetChagePwd, which stops at the first failed check and shows its
 * toast. Every UI call in the async callback is guarded by isAdded and the activity's finishing
 * state, because the response may arrive after the screen has gone.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.http.BrateVioHttpSetting;
import com.bratevio.sdk.manager.UserManager;

/**
 * 修改密码
 */
public class ChagePwdFragment extends BrateVioBaseFragment {

    private EditText mEtOldPwd,mEtNewPwdOne,mEtNewPwdTwo;
    private Button mBtnChagePwd;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_chagepwd");
    }

    @Override
    protected void initViews(View view) {
        mEtOldPwd = (EditText) view.findViewById(getIdResIDByName("etOldPwd"));
        mEtNewPwdOne = (EditText) view.findViewById(getIdResIDByName("etNewPwdOne"));
        mEtNewPwdTwo = (EditText) view.findViewById(getIdResIDByName("etNewPwdTwo"));
        mBtnChagePwd = (Button) view.findViewById(getIdResIDByName("btnChagePwd"));

        mBtnChagePwd.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the change button triggers the request.
            if (v.getId() == mBtnChagePwd.getId()){
                requetChagePwd();
            }
        }
    };



    /**
     * 修改密码的请求事件
     */
    private void requetChagePwd() {
        // The values are trimmed, so input made only of spaces counts as empty and surrounding
        // spaces are never sent.
        String oldPwd = mEtOldPwd.getText().toString().trim();
        String newPwdOne = mEtNewPwdOne.getText().toString().trim();
        String newPwdTwo = mEtNewPwdTwo.getText().toString().trim();

        // The checks run in order and only the first failure is reported. For example, an empty
        // old password shows "請輸入舊密碼" even when the two new entries also differ.
        if (null == oldPwd || oldPwd.equals("")){
            showToast("請輸入舊密碼");
        }else if (null == newPwdOne || newPwdOne.equals("")) {
            showToast("請輸入新密碼");
        }else if (null == newPwdTwo || newPwdTwo.equals("")){
            showToast("請再次輸入新密碼");
        }else if (!newPwdOne.equals(newPwdTwo)){
            showToast("兩次輸入的密碼不一致");
        }else {
            // The loading indicator is paired with stopLoading in onFinsh.
            showLoading();

            Context context = getApplicationContext();
            // Requires a logged-in user, because the stored user info is dereferenced without a
            // check.
            String uid = UserManager.getInstance().getUserInfo(context).getUid();
            // Sends newPwdOne, which at this point equals newPwdTwo.
            BrateVioHttpApi.requestChangePwd(context, uid, oldPwd, newPwdOne,
                    new OnCommonCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(int statusCode, String msg, BaseBean baseBean) {
                            if (isAdded() && !getActivity().isFinishing()) {
                                if (baseBean.getRet() == BrateVioHttpSetting.RET_OK) {
                                    showToast("修改成功");
                                    getActivity().finish();
                                }else if (null != baseBean){
                                    // A non-OK answer is routed through onFail, so the server's
                                    // message is shown as a toast.
                                    onFail(statusCode, baseBean.getMsg());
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
        return "修改密碼";
    }
}

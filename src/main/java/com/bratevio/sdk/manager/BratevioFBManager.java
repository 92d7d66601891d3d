package com.bratevio.sdk.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bratevio.sdk.base.BrateVioBaseActivity;
import com.bratevio.sdk.bean.FaceBookUserInfo;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.OnLoginCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.setting.KeyConstants;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * FaceBook 授权与登录。初始化为登录时(登录界面),授权后再登录SDK帐号;否则(領獎中心)只授权。
 */
public class BratevioFBManager {

    private static BratevioFBManager mInstance;

    public CallbackManager mCallbackManager;

    private FragmentActivity mActivity;
    private boolean mIsLogin;
    private OnLoginCallBack mOnLoginCallBack;

    public static synchronized BratevioFBManager getInstance() {
        if (mInstance == null) {
            mInstance = new BratevioFBManager();
        }
        return mInstance;
    }

    public void initFaceBook(FragmentActivity activity, boolean isLogin) {
        mActivity = activity;
        mIsLogin = isLogin;
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onFaceBookAuthorized();
            }

            @Override
            public void onCancel() {
                if (mOnLoginCallBack != null) {
                    mOnLoginCallBack.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (mActivity != null) {
                    ((BrateVioBaseActivity) mActivity).showToast(error.toString());
                }
            }
        });
    }

    public void doFaceBookLogin(Fragment fragment, OnLoginCallBack onLoginCallBack) {
        mOnLoginCallBack = onLoginCallBack;
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile", "user_friends"));
    }

    private void onFaceBookAuthorized() {
        final OnLoginCallBack callBack = mOnLoginCallBack;
        final FragmentActivity activity = mActivity;
        if (!mIsLogin) {
            if (callBack != null) {
                callBack.onSuccess(new Bundle());
            }
            return;
        }
        FaceBookUserInfo faceBookUserInfo = getFaceBookUserInfo();
        BrateVioHttpApi.requestFacebookLogin(activity, faceBookUserInfo.getId(), faceBookUserInfo.name,
                new OnCommonCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String message, UserInfo userInfo) {
                        if (userInfo == null) {
                            onFail(statusCode, message);
                            return;
                        }
                        UserManager.getInstance().saveUserInfo(activity, userInfo, UserInfo.LOGIN_TYPE_FACEBOOK, true);
                        if (callBack != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(KeyConstants.KEY_USERINFO, userInfo);
                            callBack.onSuccess(bundle);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onFail(int statusCode, String message) {
                        ((BrateVioBaseActivity) activity).showToast(message);
                    }

                    @Override
                    public void onFinsh() {
                    }
                });
    }

    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * 未授权时返回null
     */
    public FaceBookUserInfo getFaceBookUserInfo() {
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            return null;
        }
        FaceBookUserInfo faceBookUserInfo = new FaceBookUserInfo();
        faceBookUserInfo.id = profile.getId();
        faceBookUserInfo.name = profile.getName();
        return faceBookUserInfo;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestory() {
        mActivity = null;
        mOnLoginCallBack = null;
    }
}

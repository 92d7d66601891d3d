/*
 * Login result event that carries the user info, the Activity it belongs to, and whether the user
 * left the screen to log in directly. The constructor sets all three.
 */
package com.bratevio.sdk.callback.event;

import android.app.Activity;

import com.bratevio.sdk.bean.UserInfo;

/**
 * 登录成功
 */
public class OnLoginEvent {

    /**
     * 是否退出界面直接登录
     */
    public boolean isCancel;

    /**
     * Holds the Activity object itself, exposed through getContext and setContext rather than
     * under its field name.
     */
    public Activity mContext;

    /**
     * 用户信息
     */
    public UserInfo userInfo;

    public OnLoginEvent(boolean isCancel, UserInfo userInfo, Activity context) {
        this.isCancel = isCancel;
        this.userInfo = userInfo;
        this.mContext = context;
    }

    public Activity getContext() {
        return mContext;
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    /**
     * True means the user left the login screen and logged in directly, as the field's comment
     * states.
     */
    public boolean isCancel() {
        return isCancel;
    }

    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

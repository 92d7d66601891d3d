package com.bratevio.sdk.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.event.OnLoginEvent;
import com.bratevio.sdk.library.cache.ACache;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.setting.KeyConstants;

/**
 * 登录用户管理,用户信息保存在本地缓存中,重启后仍然有效
 */
public class UserManager {

    private static UserManager mInstance;

    public static synchronized UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    public boolean isLogin(Context context) {
        return getUserInfo(context) != null;
    }

    /**
     * 未登录时返回null
     */
    public UserInfo getUserInfo(Context context) {
        String json = ACache.get(context).getAsString(KeyConstants.KEY_USERINFO);
        if (json == null || json.equals("")) {
            return null;
        }
        return JSON.parseObject(json, UserInfo.class);
    }

    /**
     * 保存用户信息和登录模式,isLogin为true时通知登录成功
     */
    public void saveUserInfo(Activity activity, UserInfo userInfo, int loginModel, boolean isLogin) {
        userInfo.setLoginModel(loginModel);
        ACache.get(activity).put(KeyConstants.KEY_USERINFO, JSON.toJSONString(userInfo));
        if (isLogin) {
            ManagedEventBus.getInstance().post(new OnLoginEvent(false, userInfo, activity));
        }
    }

    /**
     * 签到成功:更新礼物币并标记今天已签到
     */
    public void signSuccess(Activity activity, int totalGift) {
        UserInfo userInfo = getUserInfo(activity);
        if (userInfo != null) {
            userInfo.setGiftdot(totalGift);
            userInfo.setAlready_sign(true);
            saveUserInfo(activity, userInfo, userInfo.getLoginModel(), false);
        }
    }

    /**
     * 登出:清除保存的用户信息
     */
    public void logout(Context context) {
        ACache.get(context).put(KeyConstants.KEY_USERINFO, "");
    }
}

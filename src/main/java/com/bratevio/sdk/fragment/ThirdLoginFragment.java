/*
 * Logs in through a web page. The URL is SERVER_URL plus a path picked by mThirdLoginType: 2 picks
 * the app path, and any other value picks the Google one. initViews exposes
 * LoginJavascriptInterface under the name "BrateVio" before loading, so the page's script can call
 * onLoginResult with the user as JSON. That call is posted to the fragment's handler, parsed with
 * fastjson and saved as a login of the matching type, and then the activity is finished.
 */
package com.bratevio.sdk.fragment;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.bratevio.sdk.base.BrateVioWebViewFragment;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.http.BrateVioHttpSetting;
import com.bratevio.sdk.manager.UserManager;

/**
 * 第三方登入(thirdLoginType 1 = Google、2 = APP):後台的登入網頁,登入後由網頁的腳本把用戶信息交給 BrateVio 接口
 */
public class ThirdLoginFragment extends BrateVioWebViewFragment {

    public int mThirdLoginType = 1;

    @Override
    protected int getContainerView() {
        if (getArguments() != null) {
            // Arguments without the key keep the default 1, the Google variant.
            mThirdLoginType = getArguments().getInt("thirdLoginType", 1);
        }
        return getLayoutResIDByName("gxd_fragment_third_login");
    }

    @Override
    public String getHeaderTitle() {
        return mThirdLoginType == 2 ? "APP 帳號登入" : "Google 登入";
    }

    @Override
    public String getUrl() {
        return BrateVioHttpSetting.SERVER_URL + (mThirdLoginType == 2 ? "mobile/ThirdLogin/app" : "mobile/ThirdLogin/google");
    }

    @Override
    protected void initViews(View view) {
        // Registered before loadWeb, so the interface is in place before the page loads.
        addJavascriptInterface(new LoginJavascriptInterface(), "BrateVio");
        loadWeb();
    }

    /**
     * 網頁調用的接口,在網頁的線程中回調,轉到主線程處理
     */
    public class LoginJavascriptInterface {
        @JavascriptInterface
        public void onLoginResult(final String userInfoJson) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    UserInfo userInfo = JSON.parseObject(userInfoJson, UserInfo.class);
                    // Nothing is saved when parsing gives null or the screen is already gone.
                    if (userInfo == null || !isAdded() || getActivity().isFinishing()) {
                        return;
                    }
                    // Example: type 2 saves as LOGIN_TYPE_176, and 1 or any other value saves as
                    // LOGIN_TYPE_GOOGLE, the same split as the URL and title.
                    int loginType = mThirdLoginType == 2 ? UserInfo.LOGIN_TYPE_176 : UserInfo.LOGIN_TYPE_GOOGLE;
                    // 保存为登录,登录界面收到后一起关闭
                    UserManager.getInstance().saveUserInfo(getActivity(), userInfo, loginType, true);
                    showToast("登陸成功");
                    getActivity().finish();
                }
            });
        }
    }
}

/*
 * Shows a web page whose content is fetched from the server, either the user agreement or the VIP
 * explanation. getContainerView reads the fragment arguments to choose between them, and
 * getHeaderTitle follows the same choice. initViews requests the chosen text, and the reply's
 * content becomes the value getUrl returns before loadData is called.
 */
package com.bratevio.sdk.fragment;

import android.view.View;

import com.bratevio.sdk.base.BrateVioWebViewFragment;
import com.bratevio.sdk.bean.Agreement;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;

public class AgreementFragment extends BrateVioWebViewFragment{

    public boolean mIsAgreement = true;

    public String content;

    @Override
    protected int getContainerView() {
        if (getArguments() != null) {
            String type = getArguments().getString("vipExplain");
            // Only the exact argument value "vipExplain" switches to the VIP text. A missing
            // bundle, a missing key or any other value keeps the agreement.
            if (type != null && !type.equals("") && type.equals("vipExplain")) {
                mIsAgreement = false;
            }
        }
        return getLayoutResIDByName("gxd_fragment_agreement");
    }

    @Override
    public String getHeaderTitle() {
        return mIsAgreement ? "用戶協議" : "VIP說明";
    }

    @Override
    public String getUrl() {
        return content;
    }

    @Override
    protected void initViews(View containerView) {
        obitanAgreementData();
    }

    public void obitanAgreementData(){
        BrateVioHttpApi.requestAgreementInfo(getApplicationContext(), mIsAgreement, new OnCommonCallBack<Agreement>() {
            @Override
            public void onSuccess(int statusCode, String msg, Agreement data) {
                if (data != null){
                    // content is assigned before loadData because getUrl returns this field. A
                    // null reply leaves it unset and loads nothing.
                    content = data.getContent();
                    loadData();
                }
            }

            @Override
            public void onFail(int statusCode, String msg) {

            }

            @Override
            public void onFinsh() {

            }
        });
    }
}

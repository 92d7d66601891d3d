package com.bratevio.sdk.fragment;

// PLACEHOLDER - to be replaced
public class ResetPwdFragment extends com.bratevio.sdk.base.BrateVioBaseFragment {
    @Override
    protected int getContainerView() { return getLayoutResIDByName("gxd_fragment_message"); }
    @Override
    protected void initViews(android.view.View v) { }
}

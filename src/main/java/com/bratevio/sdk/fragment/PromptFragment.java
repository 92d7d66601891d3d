/*
 * Offers two ways out of the post-login phone prompt: open the binding screen, or continue and
 * finish the activity. A checkbox saves a per-user flag in ACache, keyed by the user name, that
 * tells whether to skip this prompt. Binding opens BindingMoblieFragment in its own activity. This
 * screen closes itself when an OnClosePromptEvent arrives on the event bus, which it listens to
 * from initViews until onDestroy. Pressing back also finishes the activity.
 */
package com.bratevio.sdk.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.callback.event.OnClosePromptEvent;
import com.bratevio.sdk.library.cache.ACache;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.setting.KeyConstants;

/**
 * 登入後未綁定手機的提示:立即綁定或繼續遊戲,可選擇不再提示
 */
public class PromptFragment extends BrateVioBaseFragment {

    private Button mBtnUpdate;
    private Button mBtnNext;
    private CheckBox mCbNotprompt;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_prompt");
    }

    @Override
    protected void initViews(View view) {
        mBtnUpdate = (Button) view.findViewById(getIdResIDByName("btnUpdate"));
        mBtnNext = (Button) view.findViewById(getIdResIDByName("btnNext"));
        mCbNotprompt = (CheckBox) view.findViewById(getIdResIDByName("cbNotprompt"));

        mBtnUpdate.setOnClickListener(mOnClickListener);
        mBtnNext.setOnClickListener(mOnClickListener);
        mCbNotprompt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 以用戶名保存不再提示的標記,登入界面據此不再顯示本界面
                String userName = UserManager.getInstance().getUserInfo(getApplicationContext()).getUserName();
                // Each toggle overwrites the entry for that user name, so the last state of the
                // box wins; a checked box stores KeyConstants.KEY_NOTPROMPT.
                ACache.get(getApplicationContext()).put(userName, isChecked ? KeyConstants.KEY_NOTPROMPT : "");
            }
        });

        // 已登入,不返回登入界面
        getHeader().removeLeftBtn();

        ManagedEventBus.getInstance().register(this);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mBtnUpdate.getId()) {// 立即綁定,綁定成功後關閉本界面
                // Binding runs in a separate activity, so this one stays underneath until the
                // close event finishes it.
                BrateVioFragmentActivity.startCommonActivity(getActivity(), BindingMoblieFragment.class, false, null);
            } else if (v.getId() == mBtnNext.getId()) {// 繼續遊戲
                showToast("登陸成功");
                getActivity().finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity instead of stepping back; every other key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return false;
        }
        return true;
    }

    public void onEventMainThread(OnClosePromptEvent event) {
        // isAdded guards against an event that arrives after detach, when getActivity would return
        // null.
        if (isAdded()) {
            getActivity().finish();
        }
    }

    @Override
    public String getHeaderTitle() {
        return "安全提示";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initViews, so close events stop reaching a destroyed
        // fragment.
        ManagedEventBus.getInstance().unregister(this);
    }
}

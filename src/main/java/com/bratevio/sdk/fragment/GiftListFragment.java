/*
 * Shows a paged grid of gifts that can be exchanged for coupons, along with the user's coupon
 * balance. The first load posts the account name and balance in an OnGiftDetailsEvent for the host
 * header. Pulling up asks for the next page until a page comes back shorter than mPageSize.
 * Tapping a gift compares its cost with the balance held here; if the balance is enough, a key is
 * requested, the cost is subtracted locally, and the key is shown in a dialog. That dialog's "view
 * box" button posts an event that tells the host to switch to the gift box tab.
 */
package com.bratevio.sdk.fragment;

import android.view.View;

import com.bratevio.sdk.adapter.GiftListAdapter;
import com.bratevio.sdk.base.BrateVioProgressFragment;
import com.bratevio.sdk.bean.GiftDetails;
import com.bratevio.sdk.bean.GiftKey;
import com.bratevio.sdk.bean.GiftList;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.OnGiftClickCallBack;
import com.bratevio.sdk.callback.event.OnGiftDetailsEvent;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.widget.dialog.GiftCenterDialog;
import com.bratevio.sdk.widget.gridview.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 禮品兌換Fragment
 */

public class GiftListFragment extends BrateVioProgressFragment {

    public GridViewWithHeaderAndFooter mGxdGridView;
    public GiftListAdapter mGiftListAdapter;
    /**
     * Incremented before each next-page request and decremented if that request fails, so it
     * always names the last page loaded.
     */
    public int mPageIndex = 0;
    public int mPageSize = 10;
    /**
     * Taken from the newest page reply, then lowered locally after each successful exchange.
     */
    public int mUserGiftDot; //用戶禮券
    public boolean isLastPage = false;
    List<GiftDetails> mGiftDetailsList = new ArrayList<>();
    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_gift_list");
    }

    @Override
    protected void initViews(View containerView) {
        if (!UserManager.getInstance().isLogin(getApplicationContext())) {  //判斷是否登入
            showToast("未登錄");

        }else {
            mGxdGridView = containerView.findViewById(getIdResIDByName("gxdGridView"));
            mGxdGridView.setPullLoadEnable(true);
            requestGiftList(true, mPageIndex); //請求數據
            mGxdGridView.setOnLoadMoreListener(new GridViewWithHeaderAndFooter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Once a short page sets isLastPage, further pulls do nothing.
                    if (!isLastPage) {
                        mPageIndex++;
                        requestGiftList(false, mPageIndex);
                    }
                }
            });
        }
    }

    /**
     * 请求 GiftList 数据
     *
     * @param showLoading 是否显示FullLoading
     * @param pageIndex 頁碼
     */
    private void requestGiftList(final boolean showLoading, int pageIndex) {
        // showLoading is true only for the first load and also decides below whether the header
        // details are posted and whether a failure replaces the grid.
        if (showLoading) {
            showProgress();
        }
        String uID = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();
        BrateVioHttpApi.requestGiftList(getActivity(), uID, pageIndex, mPageSize, new OnCommonCallBack<GiftList>() {
            @Override
            public void onSuccess(int statusCode, String msg, GiftList giftList) {
                if(giftList != null){
                    if(showLoading){
                        // Only the first, full-screen load posts the header details; later pages
                        // do not.
                        setUserDetail(giftList.getUsername(),String.valueOf(giftList.getGiftdot()),false);
                    }
                    refreshtDatas(giftList.getGiftList(),giftList.getGiftdot()); //刷新数据
                }else {
                    // A null body shows the message as the error text.
                    showError(msg);
                }
            }

            @Override
            public void onFail(int statusCode, String message) {
               // A failed next page keeps the loaded gifts and is asked for again on the next pull.
               if (showLoading) {
                   showError(message);
               } else {
                   // For example, if the request for page 2 fails, the index goes back to 1 and
                   // the next pull asks for page 2 again.
                   mPageIndex--;
                   showToast(message);
               }
            }

            @Override
            public void onFinsh() {
                // The footer's loading state ends after every reply, whether it succeeded or
                // failed.
                mGxdGridView.stopLoadMore();
            }
        });
    }

    /**
     * 刷新数据
     *
     * @param giftDetailsList
     */
    public void refreshtDatas(List<GiftDetails> giftDetailsList,int costs) {
        // For example, 7 items on a page of 10 mark the last page and turn off pull-up. Exactly 10
        // items leave pull-up on, and the next, empty page then marks the end.
        if (giftDetailsList == null || giftDetailsList.size() < mPageSize) {
            isLastPage = true;
            mGxdGridView.setPullLoadEnable(false);
        } else {
            mGxdGridView.setPullLoadEnable(true);
        }
        mUserGiftDot = costs;
        if (mGiftListAdapter == null) { //adapter初始化
            // The adapter is built only once. Its click check reads the mUserGiftDot field rather
            // than the costs argument, so it always sees the current balance.
            setGiftAdapter(costs);
        }
        if (mGxdGridView.getAdapter() == null) {
            mGxdGridView.setAdapter(mGiftListAdapter);   //adapter 初始化
        }
        // Only a first-page load clears the old list. The same test also runs when a later page
        // arrives.
        if (mPageIndex == 0) { //如果是第一頁數據則清除原數據
            mGiftDetailsList.clear();
        }
        // Content is shown before the empty check, so an empty first page shows an empty grid, not
        // an error view.
        showContent();
        if (giftDetailsList == null || giftDetailsList.size() == 0) {
            return;
        }
        mGiftDetailsList.addAll(giftDetailsList);
        mGiftListAdapter.setDatas(mGiftDetailsList);
        mGiftListAdapter.notifyDataSetChanged();
    }

    /**
     * 设置兌換禮品點擊事件
     * @param costs
     */
    private void setGiftAdapter(final int costs) {
        mGiftListAdapter = new GiftListAdapter(getApplicationContext(), new OnGiftClickCallBack() {
            @Override
            public void onSuccess(int giftId, int cost, int remain) {

                    // The check runs on the client. For example, a balance of 30 against a cost of
                    // 50 shows the toast and sends no request.
                    if(mUserGiftDot < cost){
                        showToast("積分不足,兌換失敗");

                    }else {
                        requestExChangeGift(giftId,cost);
                    }
            }
        });

    }

    /**
     * 兌換禮品
     */
    private void requestExChangeGift(int giftId,final int cost) {
        String uID = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();
        showLoading();
        BrateVioHttpApi.requestGiftKey(getActivity(), uID,giftId, new OnCommonCallBack<GiftKey>() {
            @Override
            public void onSuccess(int statusCode, String msg, GiftKey giftKey) {
                if(giftKey != null){
                    // For example, a balance of 100 and a cost of 30 leave 70 for the next click
                    // check. The host header is not updated here.
                    mUserGiftDot -= cost;
                    // The dialog shows the key returned by the server, and its first button only
                    // closes the dialog.
                    showDialog(giftKey.getKey(),cost);

                }else {
                    // With a null body, the message is shown as the toast.
                    showToast(msg);
                }
            }

            @Override
            public void onFail(int statusCode, String message) {
                showToast(message);
                stopLoading();

            }

            @Override
            public void onFinsh() {
                stopLoading();
            }
        });
    }

    /**
     * 显示dialog
     */
    private void showDialog(String cdKey,int costs) {
        final GiftCenterDialog giftCenterDialog = new GiftCenterDialog(getActivity(), getStyleIDByName("HintDialog"));
        giftCenterDialog.show();
        giftCenterDialog.setCDKey(cdKey);//助記碼
        giftCenterDialog.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftCenterDialog.dismiss();
            }
        });
        giftCenterDialog.setLookBoxOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //查看禮包
                giftCenterDialog.dismiss();
                // The empty name and count leave the host header unchanged, while the switch flag
                // makes the host check the gift box tab and reload it.
                setUserDetail("","",true);
            }
        });

    }

    /**
     * eventbus
     * @param name
     * @param giftdot
     * @param isSwitc
     */
    private void setUserDetail(String name,String giftdot,boolean isSwitc){
        // Builds and posts the event GiftCenterFragment receives on the main thread to update its
        // header and, when the switch flag is set, change tabs.
        OnGiftDetailsEvent onGiftDetailsEvent = new OnGiftDetailsEvent();
        onGiftDetailsEvent.setGiftdot(giftdot);
        onGiftDetailsEvent.setUsername(name);
        onGiftDetailsEvent.setIsSwitch(isSwitc);
        ManagedEventBus.getInstance().post(onGiftDetailsEvent);
    }
}

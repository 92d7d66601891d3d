package com.bratevio.sdk.fragment;

import android.view.View;

import com.bratevio.sdk.adapter.GiftBoxListAdapter;
import com.bratevio.sdk.base.BrateVioProgressFragment;
import com.bratevio.sdk.bean.GiftBox;
import com.bratevio.sdk.bean.GiftBoxList;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.widget.gridview.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 禮包Fragment
 */

public class GiftBoxListFragment extends BrateVioProgressFragment {

    public GridViewWithHeaderAndFooter mGxdGridView;
    public GiftBoxListAdapter mGiftBoxListAdapter;
    /**
     * Zero-based page index: page 0 replaces the list, later pages append to it.
     */
    public int mPageIndex = 0;
    public int mPageSize = 10;
    public boolean isLastPage = false;
    List<GiftBox> mGiftBoxList = new ArrayList<>();
    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_gift_box");
    }

    @Override
    protected void initViews(View containerView) {
        // Without a login there is no uid to query, so the hosting activity is closed before any
        // view is bound.
        if (!UserManager.getInstance().isLogin(getApplicationContext())) {  //判斷是否登入
            getActivity().finish();
            return;
        }
        mGxdGridView = containerView.findViewById(getIdResIDByName("gxdGridView"));
        mGxdGridView.setPullLoadEnable(true);
        requestGiftBoxList(true, mPageIndex); //請求數據

        mGxdGridView.setOnLoadMoreListener(new GridViewWithHeaderAndFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loading more only advances the page while the last page has not been seen.
                if(!isLastPage) {
                    mPageIndex++;
                    requestGiftBoxList(false, mPageIndex);
                }
            }
        });
    }

    /**
     * 请求 GiftBoxList 数据
     */
    private void requestGiftBoxList(final boolean showLoading, int pageIndex) {
        // showLoading only decides whether the full progress view shows; the request sends the
        // field this.mPageIndex, and the callback reads pageIndex, the page it asked for.
        if (showLoading) {
            showProgress();     //显示progressFragment
        }

        String uID = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();//获取用户id
        BrateVioHttpApi.requestGiftBox(getActivity(), uID, this.mPageIndex, mPageSize, new OnCommonCallBack<GiftBoxList>() {
            @Override
            public void onSuccess(int statusCode, String msg, GiftBoxList giftBoxList) {
                // A missing or empty first page switches to the error view with the no-gift text;
                // an empty later page (the total was a multiple of the page size) marks the last page.
                if(pageIndex == 0 && (giftBoxList.getGiftBox() ==null || giftBoxList.getGiftBox().size() ==0)){
                    showError("還沒有禮包哦");
                    return;
                }
                refreshtDatas(giftBoxList.getGiftBox()); //刷新数据
            }

            @Override
            public void onFail(int statusCode, String message) {
                // A failed next page keeps the loaded gifts and is asked for again on the next pull.
                if (pageIndex == 0) {
                    showError(message);
                } else {
                    GiftBoxListFragment.this.mPageIndex--;
                    showToast(message);
                }
            }

            @Override
            public void onFinsh() {
                mGxdGridView.stopLoadMore();
            }
        });
    }
    /**
     * 刷新数据
     *
     * @param giftBoxes
     */
    public void refreshtDatas(List<GiftBox> giftBoxes) {
        // With mPageSize 10, a page of 7 items marks the last page and disables pull-to-load; a
        // full page of 10 keeps it enabled.
        if (giftBoxes == null || giftBoxes.size() < mPageSize) {
            isLastPage = true;
            mGxdGridView.setPullLoadEnable(false);
        } else {
            mGxdGridView.setPullLoadEnable(true);
        }

        if (mGiftBoxListAdapter == null) { //adapter初始化
            mGiftBoxListAdapter = new GiftBoxListAdapter(getApplicationContext());
        }

        if (mGxdGridView.getAdapter() == null) {
            mGxdGridView.setAdapter(mGiftBoxListAdapter);   //adapter 初始化
        }

        // The list is cleared on page 0 before the empty check, so an empty first page also drops
        // the old items.
        if (mPageIndex == 0) { //如果是第一頁數據則清除原數據
           mGiftBoxList.clear();
        }
        if (giftBoxes == null || giftBoxes.size() == 0) {
            return;
        }
        showContent();
        mGiftBoxList.addAll(giftBoxes);
        // The adapter always gets the whole accumulated list, not just the new page.
        mGiftBoxListAdapter.setDatas(mGiftBoxList);
        mGiftBoxListAdapter.notifyDataSetChanged();
    }
    /**
     * Reloads from page 0 with the progress view; GiftCenterFragment calls this when switching to
     * the gift box tab.
     */
    public void request() {
        mPageIndex = 0;
        isLastPage = false;
        requestGiftBoxList(true, mPageIndex);
    }
}

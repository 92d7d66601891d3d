/*
 * Voucher record screen that loads pages through LGListView's listener. Each onRequest asks the
 * backend for one page for the logged-in uid. A successful response updates the balance label and
 * hands the rows to the list with the adapter, and onFinsh stops both pull indicators after either
 * outcome. A failure on the first page shows the error view, while a failure on a later page only
 * shows a toast.
 */
package com.bratevio.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.bratevio.sdk.adapter.GiftRecordAdapter;
import com.bratevio.sdk.base.BrateVioProgressFragment;
import com.bratevio.sdk.bean.GiftRecords;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.widget.listview.LGListView;
import com.bratevio.sdk.manager.UserManager;

/**
 * 禮券記錄頁面:禮券餘額與分頁列表,每一行為一天的禮券變動
 */
public class GiftRecordFragment extends BrateVioProgressFragment {

    public TextView mTvGiftDot;

    public LGListView mLGListView;

    public GiftRecordAdapter mGiftRecordAdapter;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_giftrecord");
    }

    @Override
    protected void initViews(View rootView) {
        // The adapter is created only once, so it is reused if initViews runs again for a new
        // view.
        if (mGiftRecordAdapter == null) {
            mGiftRecordAdapter = new GiftRecordAdapter(getApplicationContext());
        }
        mTvGiftDot = (TextView) rootView.findViewById(getIdResIDByName("tvGiftDot"));
        mLGListView = (LGListView) rootView.findViewById(getIdResIDByName("lgListView"));
        mLGListView.setPullLoadEnable(true);
        mLGListView.setPullRefreshEnable(true);
        mLGListView.setXListViewListener(mOnLGListViewListener);
        // The listener is set before the first page is requested, so that request has a handler.
        mLGListView.requestFristPage();
    }

    public LGListView.OnLGListViewListener mOnLGListViewListener = new LGListView.OnLGListViewListener() {
        @Override
        public void onRequest(final int pageIndex, int pageSize, boolean isLoadMore) {
            // Requires a logged-in user; if getUserInfo returned null, this line would throw.
            String uid = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();
            BrateVioHttpApi.requestGiftRecords(getApplicationContext(), uid, pageIndex, pageSize, new OnCommonCallBack<GiftRecords>() {
                @Override
                public void onSuccess(int statusCode, String msg, GiftRecords giftRecords) {
                    // A response can arrive after the fragment is detached or its activity is
                    // finishing; in that case no view is touched.
                    if (isAdded() && !getActivity().isFinishing()) {
                        showContent();
                        // 餘額以後台返回的為準
                        if (giftRecords != null && giftRecords.getGiftdot() != null) {
                            mTvGiftDot.setText(giftRecords.getGiftdot() + "禮券");
                        }
                        // A null response passes a null list to refreshListDatas, and the balance
                        // label keeps its old text.
                        mLGListView.refreshListDatas(giftRecords == null ? null : giftRecords.getGiftList(), mGiftRecordAdapter);
                    }
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        // Page index 0 is the first page: its failure swaps the content for the
                        // error view, while a later page keeps the rows already shown and only
                        // shows a toast.
                        if (pageIndex == 0) {
                            showError(msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public void onFinsh() {
                    // Runs after either outcome, so the indicators stop even when the request
                    // fails.
                    mLGListView.stopRefresh();
                    mLGListView.stopLoadMore();
                }
            });
        }

        @Override
        public void onDataEmptyCallback(boolean isLoadMore) {
            // An empty result shows the error view only on a refresh; an empty load-more keeps the
            // rows already loaded.
            if (!isLoadMore) {
                showError("無禮券記錄");
            }
        }
    };

    @Override
    public String getHeaderTitle() {
        return "禮券記錄";
    }
}

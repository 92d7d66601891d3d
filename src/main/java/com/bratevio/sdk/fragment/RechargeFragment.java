/*
 * Lists the user's recharge records page by page in an LGListView with pull-to-refresh and
 * load-more. The list calls onRequest with a page index and size. The listener fetches that page
 * for the saved uid and passes the result to refreshListDatas together with the one adapter.
 * onFinsh stops both indicators. A failed first page replaces the content with an error state,
 * while later pages only show a toast. onDataEmptyCallback shows the empty message only for a
 * fresh load.
 */
package com.bratevio.sdk.fragment;

import android.view.View;

import com.bratevio.sdk.adapter.RechargeRecordAdapter;
import com.bratevio.sdk.base.BrateVioProgressFragment;
import com.bratevio.sdk.bean.Recharge;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.widget.listview.LGListView;
import com.bratevio.sdk.manager.UserManager;

import java.util.List;

/**
 * 儲值記錄頁面:分頁列表,點選一行展開商品名稱、支付方式與訂單號
 */
public class RechargeFragment extends BrateVioProgressFragment {

    public LGListView mLGListView;

    public RechargeRecordAdapter mRechargeRecordAdapter;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_recharge");
    }

    @Override
    protected void initViews(View rootView) {
        // The adapter is created once per fragment instance and kept if the view is rebuilt.
        if (mRechargeRecordAdapter == null) {
            mRechargeRecordAdapter = new RechargeRecordAdapter(getApplicationContext());
        }
        mLGListView = (LGListView) rootView.findViewById(getIdResIDByName("lgListView"));
        mLGListView.setPullLoadEnable(true);
        mLGListView.setPullRefreshEnable(true);
        mLGListView.setXListViewListener(mOnLGListViewListener);
        // Starts the first request through the listener set just above, so the listener must be in
        // place first.
        mLGListView.requestFristPage();
    }

    public LGListView.OnLGListViewListener mOnLGListViewListener = new LGListView.OnLGListViewListener() {
        @Override
        public void onRequest(final int pageIndex, int pageSize, boolean isLoadMore) {
            String uid = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();
            BrateVioHttpApi.requestRechargeList(getApplicationContext(), uid, pageIndex, pageSize, new OnCommonCallBack<List<Recharge>>() {
                @Override
                public void onSuccess(int statusCode, String msg, List<Recharge> recharges) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        showContent();
                        // The adapter is handed over on every page; how rows are replaced or
                        // appended is left to LGListView.
                        mLGListView.refreshListDatas(recharges, mRechargeRecordAdapter);
                    }
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        // Example: a failure at pageIndex 0 has no rows to keep, so the error
                        // takes over the view; a failure at a later index only toasts and leaves
                        // the loaded rows visible.
                        if (pageIndex == 0) {
                            showError(msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public void onFinsh() {
                    // Both indicators are stopped because the same callback serves refresh and
                    // load-more.
                    mLGListView.stopRefresh();
                    mLGListView.stopLoadMore();
                }
            });
        }

        @Override
        public void onDataEmptyCallback(boolean isLoadMore) {
            // Only an empty first load shows the message; an empty load-more keeps the existing
            // rows.
            if (!isLoadMore) {
                showError("無儲值記錄");
            }
        }
    };

    @Override
    public String getHeaderTitle() {
        return "儲值記錄";
    }
}

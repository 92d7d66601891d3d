/*
 * Paged list of the user's customer-service questions. The LGListView listener fetches each page
 * only while a user is logged in and feeds it to the adapter. After each successful load the
 * list's data is mirrored into mRecords. A click maps the row back to its record and opens
 * MyRecordDetailsFragment in the container, passing the question id.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bratevio.sdk.adapter.MyRecordAdapter;
import com.bratevio.sdk.base.BrateVioProgressFragment;
import com.bratevio.sdk.bean.CallRecord;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.widget.listview.LGListView;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.setting.KeyConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的記錄:用户提问记录的分页列表,点击一条在 ContainerFragment 中打开详情
 */
public class MyRecordListFragment extends BrateVioProgressFragment {

    public LGListView mLGListView;

    public MyRecordAdapter mMyRecordAdapter;

    /**
     * Mirror of the list data, used to map a clicked row to its record; it starts empty, so clicks
     * before the first load do nothing.
     */
    public List<CallRecord> mRecords = new ArrayList<>();

    /** 详情页加入此容器的回退栈 */
    private ContainerFragment mContainerFragment;

    /**
     * Must be set before rows are clicked; while it is null, clicks are ignored.
     */
    public void setContainerFragment(ContainerFragment containerFragment) {
        mContainerFragment = containerFragment;
    }

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_myrecord");
    }

    @Override
    protected void initViews(View rootView) {
        // The adapter is created once and reused if the view is rebuilt.
        if (mMyRecordAdapter == null) {
            mMyRecordAdapter = new MyRecordAdapter(getApplicationContext());
        }

        mLGListView = (LGListView) rootView.findViewById(getIdResIDByName("lgListView"));
        mLGListView.setPullLoadEnable(true);
        mLGListView.setPullRefreshEnable(true);
        mLGListView.setXListViewListener(mOnLGListViewListener);
        mLGListView.requestFristPage();

        mLGListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置0是列表头部
                if (position != 0 && position <= mRecords.size() && null != mContainerFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KeyConstants.KEY_QUESTIONID, mRecords.get(position - 1).getId());
                    // The question id travels in the bundle that becomes the detail fragment's
                    // arguments.
                    mContainerFragment.addFragmentToContainer(new MyRecordDetailsFragment(), true, bundle);
                }
            }
        });
    }

    public LGListView.OnLGListViewListener mOnLGListViewListener = new LGListView.OnLGListViewListener() {
        @Override
        public void onRequest(final int pageIndex, int pageSize, boolean isLoadMore) {
            Context context = getApplicationContext();
            // 已登录时才请求列表
            if (UserManager.getInstance().isLogin(context)) {
                // Logged in has just been checked, so getUserInfo is expected to be non-null here.
                String uid = UserManager.getInstance().getUserInfo(context).getUid();
                BrateVioHttpApi.requestMyRecord(context, uid, pageIndex, pageSize, new OnCommonCallBack<List<CallRecord>>() {
                    @Override
                    public void onSuccess(int statusCode, String msg, List<CallRecord> records) {
                        if (isAdded() && !getActivity().isFinishing()) {
                            showContent();
                            mLGListView.refreshListDatas(records, mMyRecordAdapter);
                            // mRecords is refreshed from the list after each load, so click
                            // positions match the rows on screen.
                            mRecords = mLGListView.getData();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String msg) {
                        if (isAdded() && !getActivity().isFinishing()) {
                            // As on the voucher screen, a failure on page 0 shows the error view,
                            // while later pages keep their rows and only show a toast.
                            if (pageIndex == 0) {
                                showError(msg);
                            } else {
                                showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFinsh() {
                        // The indicators are stopped only while the fragment is still attached.
                        if (isAdded() && !getActivity().isFinishing()) {
                            mLGListView.stopRefresh();
                            mLGListView.stopLoadMore();
                        }
                    }
                });
            } else {
                // 未登录时停止加载
                showError("未登錄");
                // No request is sent here, so no onFinsh will run; the indicators have to be
                // stopped directly.
                mLGListView.stopRefresh();
                mLGListView.stopLoadMore();
            }
        }

        @Override
        public void onDataEmptyCallback(boolean isLoadMore) {
            // An empty first page or refresh shows the no-record message, while an empty load-more
            // leaves the existing rows in place.
            if (!isLoadMore) {
                showError("沒有提問記錄");
            }
        }
    };
}

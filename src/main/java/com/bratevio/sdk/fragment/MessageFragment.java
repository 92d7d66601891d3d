/*
 * Shows the user's messages page by page. LGListView calls onRequest for each page it needs,
 * refreshListDatas adds the results to the adapter, and mMessages is then replaced with the list
 * view's data. Tapping a row marks that message read and, if it was unread, lowers the shared
 * unread counter in MessageManager. It then broadcasts the counter in an OnUnReadMessageEvent and
 * opens MessageDetailFragment with the message ID.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bratevio.sdk.adapter.MessageAdapter;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.base.BrateVioProgressFragment;
import com.bratevio.sdk.bean.Message;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.event.OnUnReadMessageEvent;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.library.widget.listview.LGListView;
import com.bratevio.sdk.manager.MessageManager;
import com.bratevio.sdk.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表頁面
 */
public class MessageFragment extends BrateVioProgressFragment {

    public LGListView mLGListView;

    public MessageAdapter mMessageAdapter;

    /**
     * Replaced by the list view's data after each successful page, so row position p maps to index
     * p - 1.
     */
    public List<Message> mMessages = new ArrayList<>();

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_message");
    }

    @Override
    protected void initViews(View rootView) {

        // When logged out, the list is never set up and no request is made; only a toast is shown.
        if (!UserManager.getInstance().isLogin(getApplicationContext())) {
            showToast("未登錄");
        } else {
            if (mMessageAdapter == null) {
                mMessageAdapter = new MessageAdapter(getApplicationContext());
            }

            mLGListView = (LGListView) rootView.findViewById(getIdResIDByName("lgListView"));
            mLGListView.setPullLoadEnable(true);
            mLGListView.setPullRefreshEnable(true);
            mLGListView.setXListViewListener(mOnLGListViewListener);
            // Starts loading by calling onRequest for the first page.
            mLGListView.requestFristPage();


            mLGListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is skipped and one is subtracted from the others, so tapping
                    // position 1 opens mMessages.get(0).
                    if (position != 0 && position <= mMessages.size()) {
                        Bundle bundle = new Bundle();
                        Message message = mMessages.get(position - 1);
                        // Only a message marked "0" lowers the counter, so opening an already read
                        // message again leaves the count unchanged.
                        if (message.getIs_read().equals("0")) {
                            MessageManager.getInstance().unReadMessageCount--;
                        }

                        message.setIs_read("1");

                        bundle.putString(MessageDetailFragment.KEY_MSGID, mMessages.get(position - 1).getId());
                        BrateVioFragmentActivity.startCommonActivity(getActivity(), MessageDetailFragment.class, true, bundle);
                        ManagedEventBus.getInstance().post(new OnUnReadMessageEvent(MessageManager.getInstance().unReadMessageCount));
                        // The list is handed back to the adapter so the row redraws with its new
                        // read state.
                        mMessageAdapter.setData(mMessages);
                        mMessageAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    public LGListView.OnLGListViewListener mOnLGListViewListener = new LGListView.OnLGListViewListener() {
        @Override
        public void onRequest(final int pageIndex, int pageSize, boolean isLoadMore) {
            Context context = getApplicationContext();
            String uid = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();
            BrateVioHttpApi.requestMessageList(context, uid, pageIndex, pageSize, new OnCommonCallBack<List<Message>>() {
                @Override
                public void onSuccess(int statusCode, String msg, List<Message> messages) {
                    showContent();
                    mLGListView.refreshListDatas(messages, mMessageAdapter);
                    mMessages = mLGListView.getData();
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    // A failure on page 0 replaces the content with an error view; a failure on a
                    // later page only shows a toast, so loaded rows stay visible.
                    if (pageIndex == 0) {
                        showError(msg);
                    } else {
                        showToast(msg);
                    }
                }

                @Override
                public void onFinsh() {
                    // Both stop calls run, so whichever gesture started the request, refresh or
                    // load more, ends its indicator.
                    mLGListView.stopRefresh();
                    mLGListView.stopLoadMore();
                }
            });
        }

        @Override
        public void onDataEmptyCallback(boolean isLoadMore) {
            // An empty result shows the error view only on refresh, never on load more.
            if (!isLoadMore) {
                showError("無消息數據");
            }
        }
    };


    @Override
    public String getHeaderTitle() {
        return "消息";
    }
}

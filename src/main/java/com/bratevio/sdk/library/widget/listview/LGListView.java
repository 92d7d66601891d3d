/*
 * Paged ListView that asks its listener for pages and merges the results. requestFristPage, a
 * pull-down released at the top, or a scroll to the end through loadMore each call onRequest. The
 * owner fetches the data, hands it back to refreshListDatas, and then must call stopRefresh or
 * stopLoadMore to clear the in-flight flags. The page index, the accumulated data and the
 * last-page flag live here, and the header and footer text views show the current state.
 */
package com.bratevio.sdk.library.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.sdk.library.base.LGBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表:页码从0开始,下拉刷新第一页,滑动到底部加载下一页。
 * 头部为刷新提示(列表位置0),底部为加载更多提示。
 */
public class LGListView extends ListView {

    public interface OnLGListViewListener {
        /**
         * 请求一页数据,结果交给 refreshListDatas
         */
        void onRequest(int pageIndex, int pageSize, boolean isLoadMore);

        /**
         * 返回的一页没有数据
         */
        void onDataEmptyCallback(boolean isLoadMore);
    }

    /** 下拉超过此距离(像素)松手即刷新 */
    private static final int PULL_REFRESH_DISTANCE = 100;

    private OnLGListViewListener mListener;
    private List mData = new ArrayList();
    private int mPageIndex = 0;
    private int mPageSize = 10;
    private boolean mPullLoadEnable = false;
    private boolean mPullRefreshEnable = false;
    private boolean mIsRefreshing = false;
    private boolean mIsLoadingMore = false;
    /**
     * Set when a returned page has fewer than mPageSize items; it blocks loadMore until a later
     * refresh recomputes it.
     */
    private boolean mIsLastPage = false;
    /**
     * -1 means no ACTION_DOWN has been recorded, so an ACTION_UP without a prior down never
     * triggers a refresh.
     */
    private float mDownY = -1;
    private TextView mHeaderView;
    private TextView mFooterView;

    public LGListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = createHintView(context);
        mFooterView = createHintView(context);
        // Header and footer cannot be selected but still count as list positions: the header is
        // position 0, and both are included in totalItemCount.
        addHeaderView(mHeaderView, null, false);
        addFooterView(mFooterView, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires whenever the last position, the footer, is on screen. For example, 10
                // items plus header and footer give 12 positions; first visible 5 with 7 visible
                // reaches 12 and calls loadMore, whose guards stop repeated requests.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    private TextView createHintView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 20, 0, 20);
        textView.setTextColor(Color.parseColor("#999999"));
        return textView;
    }

    public void setXListViewListener(OnLGListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterView.setText(enable ? "上拉加載更多" : "");
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        mHeaderView.setText(enable ? "下拉刷新" : "");
    }

    /**
     * 请求第一页
     */
    public void requestFristPage() {
        if (mListener != null) {
            mIsRefreshing = true;
            mHeaderView.setText("正在刷新...");
            mListener.onRequest(0, mPageSize, false);
        }
    }

    private void loadMore() {
        if (mPullLoadEnable && !mIsLastPage && !mIsLoadingMore && !mIsRefreshing
                && !mData.isEmpty() && mListener != null) {
            mIsLoadingMore = true;
            mFooterView.setText("正在加載...");
            // mPageIndex only advances in refreshListDatas once data arrives, so a failed load
            // asks for the same next page again.
            mListener.onRequest(mPageIndex + 1, mPageSize, true);
        }
    }

    /**
     * 第一页替换原有数据,之后的页追加;不足一页时不再加载更多
     */
    public void refreshListDatas(List datas, LGBaseAdapter adapter) {
        // The mode is read from mIsLoadingMore, which is still set because stopLoadMore is
        // expected after this call; calling stopLoadMore first would make a next page replace the
        // list.
        boolean isLoadMore = mIsLoadingMore;
        if (datas == null) {
            datas = new ArrayList();
        }
        if (isLoadMore) {
            if (!datas.isEmpty()) {
                // An empty extra page leaves the index unchanged, and since 0 is below mPageSize
                // it also marks the last page.
                mPageIndex++;
            }
        } else {
            mPageIndex = 0;
            // A fresh list is created rather than cleared, so a list obtained earlier from getData
            // keeps the old items.
            mData = new ArrayList();
        }
        mData.addAll(datas);
        // Example with mPageSize 10: a page of 10 keeps loading open, while a page of 7 ends it,
        // and stopLoadMore then shows the no-more footer.
        mIsLastPage = datas.size() < mPageSize;
        adapter.setData(mData);
        // The adapter is attached only on the first call; later calls must pass the same adapter
        // for the list to show the new data.
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Runs after the adapter update; isLoadMore tells an empty first page apart from an
        // exhausted next page.
        if (datas.isEmpty() && mListener != null) {
            mListener.onDataEmptyCallback(isLoadMore);
        }
    }

    public List getData() {
        return mData;
    }

    public void stopRefresh() {
        mIsRefreshing = false;
        mHeaderView.setText(mPullRefreshEnable ? "下拉刷新" : "");
    }

    public void stopLoadMore() {
        mIsLoadingMore = false;
        mFooterView.setText(!mPullLoadEnable ? "" : mIsLastPage ? "沒有更多了" : "上拉加載更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 列表在顶部时下拉足够距离,松手刷新第一页
                if (mPullRefreshEnable && !mIsRefreshing && mDownY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - mDownY > PULL_REFRESH_DISTANCE) {
                    requestFristPage();
                }
                mDownY = -1;
                break;
        }
        // The event always continues to ListView, so normal scrolling and clicks keep working
        // alongside the pull check.
        return super.onTouchEvent(ev);
    }
}

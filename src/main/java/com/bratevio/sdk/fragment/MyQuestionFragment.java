/*
 * Shows the logged-in user's question list in a list that supports pull-to-refresh and load-more.
 * initViews creates the adapter once, attaches mOnLGListViewListener and asks the list for its
 * first page. The list then calls onRequest with a page index and size, and onRequest fetches that
 * page for the stored user's uid and passes the result to refreshListDatas. Success switches to
 * the content view. Failure or empty data switch to the error view or a toast, depending on the
 * page and on whether it was a load-more. Both spinners are stopped once the request finishes.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.view.View;

import com.bratevio.sdk.adapter.QuestionAdapter;
import com.bratevio.sdk.base.BrateVioProgressFragment;
import com.bratevio.sdk.bean.Question;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.widget.listview.LGListView;
import com.bratevio.sdk.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionFragment extends BrateVioProgressFragment {

	public LGListView mLGListView;

	/**
	 * Mirrors the list's data: after each refresh it is reassigned from mLGListView.getData()
	 * rather than edited in place.
	 */
	public List<Question> mQuestion = new ArrayList<Question>();

	public QuestionAdapter mQuestionAdapter = null;

	@Override
	protected int getContainerView() {
		return getLayoutResIDByName("gxd_fragment_myquestion");
	}

	@Override
	protected void initViews(View containerView) {
		// The adapter is created only once, so a recreated view reuses the same adapter instance.
		if (this.mQuestionAdapter == null) {
			this.mQuestionAdapter = new QuestionAdapter(
					this.getApplicationContext());
		}
		this.mLGListView = (LGListView) containerView.findViewById(getIdResIDByName("lgListView"));
		this.mLGListView.setPullLoadEnable(true);
		this.mLGListView.setPullRefreshEnable(true);
		this.mLGListView.setXListViewListener(this.mOnLGListViewListener);
		// This triggers the first load, which arrives in mOnLGListViewListener.onRequest.
		this.mLGListView.requestFristPage();
	}

	public LGListView.OnLGListViewListener mOnLGListViewListener = new LGListView.OnLGListViewListener() {
		@Override
		public void onRequest(final int pageIndex, int pageSize,
				final boolean isLoadMore) {
			// 发起请求/刷新包数据

			// 已登录时才请求列表
			Context context = MyQuestionFragment.this.getApplicationContext();
			// A logged-out user gets no request; the else branch below ends the loading instead.
			if (UserManager.getInstance().isLogin(MyQuestionFragment.this
					.getApplicationContext())) {

				// The stored user's uid scopes the list, and pageIndex and pageSize are passed on
				// from the list unchanged.
				String uid = UserManager.getInstance()
						.getUserInfo(MyQuestionFragment.this
								.getApplicationContext()).getUid();
				BrateVioHttpApi.requestQuestionList(context, uid, pageIndex,
						pageSize, new OnCommonCallBack<List<Question>>() {

							@Override
							public void onSuccess(int statusCode, String msg,
									List<Question> questions) {
								// Fragment生命周期的判断
								if (MyQuestionFragment.this.isAdded()
										&& !MyQuestionFragment.this.getActivity()
												.isFinishing()) {
									// 网络数据返回成功，切换到显示内容视图
									MyQuestionFragment.this.showContent();
									// 刷新ListView,设置数据到ArrayAdapter中
									MyQuestionFragment.this.mLGListView
											.refreshListDatas(questions,
													MyQuestionFragment.this.mQuestionAdapter);
									// mQuestion is taken from the list after the refresh, not set
									// to the questions just received.
									MyQuestionFragment.this.mQuestion = MyQuestionFragment.this.mLGListView
											.getData();

								}
							}

							@Override
							public void onFail(int statusCode, String msg) {
								// Fragment生命周期的判断
								if (MyQuestionFragment.this.isAdded()
										&& !MyQuestionFragment.this.getActivity()
												.isFinishing()) {
									// 数据返回失败
									if (pageIndex == 0) {
										// A failure on page 0 replaces the screen with the error
										// view. A failure on a later page keeps the loaded rows
										// and only shows a toast.
										MyQuestionFragment.this.showError(msg);
									} else {
										MyQuestionFragment.this.showToast(msg);
									}

								}
							}

							@Override
							public void onFinsh() {
								if (MyQuestionFragment.this.isAdded()
										&& !MyQuestionFragment.this.getActivity()
												.isFinishing()) {
									// 停止刷新和停止加载更多
									MyQuestionFragment.this.mLGListView
											.stopRefresh();
									MyQuestionFragment.this.mLGListView
											.stopLoadMore();
								}
							}
						});

			} else {
				// 未登录时停止加载
				MyQuestionFragment.this.showError("未登錄");
				// The logged-out path stops both spinners itself, because no request callback will
				// reach onFinsh.
				MyQuestionFragment.this.mLGListView.stopRefresh();
				MyQuestionFragment.this.mLGListView.stopLoadMore();
			}
		}

		@Override
		public void onDataEmptyCallback(boolean isLoadMore) {
			// Empty data shows the error view only on a refresh; an empty load-more keeps the
			// current rows.
			if (!isLoadMore) {
				MyQuestionFragment.this.showError("没有問題記錄");
			}
		}
	};

	/**
	 * 测试代码
	 */
	private void addTestData() {
		// Builds ten sample questions on a worker thread after a 2-second pause.
		new Thread() {
			public void run() {
				super.run();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				final List<Question> questions = new ArrayList<Question>();
				// Titles are numbered from the current size, so with 20 items the new ones are
				// numbered 20 to 29.
				for (int i = mQuestion.size(); i < (mQuestion.size() + 10); i++) {
					Question question = new Question();
					question.setTitle("綁定手機作用" + i);
					question.setContent("防盜" + i);
					questions.add(question);
				}
				// Views are updated through the fragment's handler instead of on this worker
				// thread.
				getHandler().post(new Runnable() {
					@Override
					public void run() {

						MyQuestionFragment.this.showContent();
						// 刷新ListView,设置数据到ArrayAdapter中
						MyQuestionFragment.this.mLGListView.refreshListDatas(
								questions, mQuestionAdapter);
						MyQuestionFragment.this.mQuestion = MyQuestionFragment.this.mLGListView
								.getData();
					}
				});

			};
		}.start();
	}

}

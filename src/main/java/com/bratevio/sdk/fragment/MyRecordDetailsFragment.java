/*
 * Detail screen for one question, identified by the id passed in the arguments. requestDetail
 * fetches the whole thread and setData rebuilds the layout from scratch, with one view per entry.
 * A non-blank supplement typed by the user is submitted with a loading indicator; on success the
 * input is cleared and the thread is fetched again, so the new entry appears.
 */
package com.bratevio.sdk.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.bean.QuestionRecord;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.setting.KeyConstants;
import com.bratevio.sdk.widget.callcenter.AnswerView;
import com.bratevio.sdk.widget.callcenter.QuestionView;

import java.util.List;

/**
 * 提问记录详情:提问、补充与客服回覆,可补充提问
 */
public class MyRecordDetailsFragment extends BrateVioBaseFragment {

    private LinearLayout mLlQuestionDetail;
    private EditText mEtQuestionContent;
    private Button mBtnRecoedSumbit;

    private String mQuestionId;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_myrecord_details");
    }

    @Override
    protected void initViews(View view) {
        mLlQuestionDetail = (LinearLayout) view.findViewById(getIdResIDByName("llQuestionDetail"));
        mEtQuestionContent = (EditText) view.findViewById(getIdResIDByName("etQuestionContent"));
        mBtnRecoedSumbit = (Button) view.findViewById(getIdResIDByName("btnRecoedSumbit"));

        // Arguments must contain KEY_QUESTIONID; MyRecordListFragment puts it there before opening
        // this screen.
        mQuestionId = getArguments().getString(KeyConstants.KEY_QUESTIONID);

        mBtnRecoedSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRecordSubmit();
            }
        });

        // Details are fetched once the views are bound, and again after each successful submit.
        requestDetail();
    }

    /**
     * 请求记录详情
     */
    private void requestDetail() {
        Context context = getApplicationContext();
        // Assumes a logged-in user; a null user info would throw here.
        String uid = UserManager.getInstance().getUserInfo(context).getUid();
        BrateVioHttpApi.requestMyRecordDetail(context, uid, mQuestionId, new OnCommonCallBack<List<QuestionRecord>>() {
            @Override
            public void onSuccess(int statusCode, String msg, List<QuestionRecord> records) {
                if (isAdded() && !getActivity().isFinishing()) {
                    setData(records);
                }
            }

            @Override
            public void onFail(int statusCode, String msg) {
                // On failure the views already shown are kept, and only a toast is shown.
                if (isAdded() && !getActivity().isFinishing()) {
                    showToast(msg);
                }
            }

            @Override
            public void onFinsh() {
            }
        });
    }

    /**
     * 按时间顺序显示:用户的提问与补充用 QuestionView,客服回覆用 AnswerView
     */
    private void setData(List<QuestionRecord> records) {
        // Old views are removed first, so reloading after a submit does not duplicate entries; a
        // null list leaves the area empty.
        mLlQuestionDetail.removeAllViews();
        if (null == records) {
            return;
        }
        for (QuestionRecord record : records) {
            // The reply flag decides the view. For example, [question, reply, question] gives
            // QuestionView, AnswerView, QuestionView in that order, and only QuestionView shows
            // the user name.
            if (record.isReply()) {
                AnswerView answerView = new AnswerView(getActivity());
                answerView.setData(record.getCreateTime(), record.getContent());
                mLlQuestionDetail.addView(answerView);
            } else {
                QuestionView questionView = new QuestionView(getActivity());
                questionView.setData(record.getUserName(), record.getCreateTime(), record.getContent());
                mLlQuestionDetail.addView(questionView);
            }
        }
    }

    /**
     * 补充提问,成功后重新请求详情
     */
    private void requestRecordSubmit() {
        // Trimming makes input of only spaces, such as "   ", count as empty, so it gets a toast
        // and no request is sent.
        String content = mEtQuestionContent.getText().toString().trim();
        if (content.equals("")) {
            showToast("請輸入補充內容");
        } else {
            // The loading indicator is shown before the request and stopped in onFinsh after
            // either outcome, if the fragment is still attached.
            showLoading();

            Context context = getApplicationContext();
            String uid = UserManager.getInstance().getUserInfo(context).getUid();
            BrateVioHttpApi.requestMyRecordSubmit(context, uid, mQuestionId, content, new OnCommonCallBack<BaseBean>() {
                @Override
                public void onSuccess(int statusCode, String msg, BaseBean baseBean) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        showToast("提交成功");
                        // The input is cleared only on success, so the text stays for a retry
                        // after a failure.
                        mEtQuestionContent.setText("");
                        requestDetail();
                    }
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    if (isAdded() && !getActivity().isFinishing()) {
                        showToast(msg);
                    }
                }

                @Override
                public void onFinsh() {
                    if (isAdded() && !getActivity().isFinishing()) {
                        stopLoading();
                    }
                }
            });
        }
    }
}

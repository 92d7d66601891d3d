/*
 * Collects a question title, a description and one optional screenshot, then submits them for the
 * saved user. The screenshot is picked from the gallery through the hosting activity.
 * onActivityResult puts a single ShootmeView into mLlShootme, and that view returns the loaded
 * bitmap through onBitmapLoaded. mBitmap and the children of mLlShootme together hold the
 * attachment, and clearShootme empties both. It runs on a new pick, on an OnDeleteShootmeEvent
 * from the event bus, and after a successful submit. requestSubmit checks the text fields, encodes
 * mBitmap with getImage and sends everything in one request.
 */
package com.bratevio.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.event.OnDeleteShootmeEvent;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.widget.callcenter.ShootmeView;

import java.io.ByteArrayOutputStream;

/**
 * 在线提交:问题标题、问题描述与可选的截图
 */
public class OnlineSubmitFragment extends BrateVioBaseFragment {

    /** 从相册选择截图的请求码 */
    public static final int REQUEST_CODE_PICK_IMAGE = 0x101;

    private EditText mEtQuestion, mEtQuestionDesc;
    private RelativeLayout mRlAddShootme;
    private LinearLayout mLlShootme;
    private Button mBtnSumbit;

    /** ShootmeView 加载好的截图,没有截图时为null */
    private Bitmap mBitmap;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_onlinesumbit");
    }

    @Override
    protected void initViews(View view) {
        mEtQuestion = (EditText) view.findViewById(getIdResIDByName("etQuestion"));
        mEtQuestionDesc = (EditText) view.findViewById(getIdResIDByName("etQuestionDesc"));
        mRlAddShootme = (RelativeLayout) view.findViewById(getIdResIDByName("rlAddShootme"));
        mLlShootme = (LinearLayout) view.findViewById(getIdResIDByName("llShootme"));
        mBtnSumbit = (Button) view.findViewById(getIdResIDByName("btnSumbit"));

        mRlAddShootme.setOnClickListener(mOnClickListener);
        mBtnSumbit.setOnClickListener(mOnClickListener);

        ManagedEventBus.getInstance().register(this); //註冊EventBus,接收刪除截圖
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Branches are matched by view id, so mRlAddShootme and mBtnSumbit need different ids
            // in the layout, or the first branch would take both clicks.
            if (v.getId() == mRlAddShootme.getId()) {
                pickImage();
            } else if (v.getId() == mBtnSumbit.getId()) {
                requestSubmit();
            }
        }
    };

    /**
     * 打开相册选择截图。由Activity发起,结果经 BrateVioFragmentActivity 与 CallCenterFragment 转交回来
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The request code sent here is the value onActivityResult below compares against
        // REQUEST_CODE_PICK_IMAGE.
        getActivity().startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只有选中了图片才显示截图,新选的截图替换旧的
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK
                && null != data && null != data.getData() && null != mLlShootme) {
            // Clearing before adding leaves mBitmap null until the new view reports back, so a
            // submit in between goes without an image rather than with the old one.
            clearShootme();
            ShootmeView shootmeView = new ShootmeView(getActivity());
            mLlShootme.addView(shootmeView);
            // setData is called after addView, so the child count is already 1 when onBitmapLoaded
            // arrives, even if the view reports back at once.
            shootmeView.setData(this, data.getData().toString());
        }
    }

    /**
     * ShootmeView 加载完截图后回调
     */
    public void onBitmapLoaded(Bitmap bitmap) {
        // 加载完成前已删除的截图不再采用
        if (null != mLlShootme && mLlShootme.getChildCount() > 0) {
            // Example: pick an image, then delete it before loading ends; clearShootme leaves zero
            // children, so the late bitmap is ignored and getImage returns null.
            mBitmap = bitmap;
        }
    }

    //EventBusService
    public void onEventMainThread(OnDeleteShootmeEvent event) {
        // Any OnDeleteShootmeEvent posted on the bus clears the attachment, because the event's
        // contents are never checked.
        clearShootme();
    }

    /**
     * Resets the bitmap and the views together; onBitmapLoaded relies on the view count to tell
     * whether a screenshot is still wanted.
     */
    private void clearShootme() {
        mBitmap = null;
        mLlShootme.removeAllViews();
    }

    /**
     * 提交问题
     */
    private void requestSubmit() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        String title = mEtQuestion.getText().toString().trim();
        String content = mEtQuestionDesc.getText().toString().trim();

        if (title.equals("")) {
            showToast("請輸入問題標題");
        } else if (content.equals("")) {
            showToast("請輸入問題描述");
        } else {
            // The loading indicator is closed in onFinsh, not in onSuccess or onFail.
            showLoading();

            Context context = getApplicationContext();
            // The uid of the saved user is sent with the question, so this path expects a user to
            // be saved.
            String uid = UserManager.getInstance().getUserInfo(context).getUid();
            BrateVioHttpApi.requestSubmitQuestion(context, uid, title, content, getImage(),
                    new OnCommonCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(int statusCode, String msg, BaseBean baseBean) {
                            // The response can arrive after the fragment has left its activity, so
                            // each UI step first checks isAdded and that the activity is not
                            // finishing.
                            if (isAdded() && !getActivity().isFinishing()) {
                                showToast("提交成功");
                                // 提交后清空表单
                                mEtQuestion.setText("");
                                mEtQuestionDesc.setText("");
                                // Also drops the screenshot, so the next question starts without
                                // one.
                                clearShootme();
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

    /**
     * 截图转成JPEG的Base64,没有截图时为null
     */
    private String getImage() {
        // Encoding happens at submit time, so the bitmap held when the button is pressed is the
        // one sent.
        if (null == mBitmap) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80; NO_WRAP keeps the Base64 text free of line breaks.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the bus stops delivering delete events
        // once the fragment is destroyed.
        ManagedEventBus.getInstance().unregister(this);
    }
}

/*
 * Shows one message in full. initViews reads the message ID from the arguments, configures the
 * WebView, and calls obtianMessageDetail. That method checks the login state and requests the
 * message; on success, setData puts the title in a TextView and the HTML body into the WebView.
 * Links tapped in the page are handed to outside apps. Both the header back button and the back
 * key step back through WebView history before finishing the activity.
 */
package com.bratevio.sdk.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.sdk.base.BrateVioBaseFragment;
import com.bratevio.sdk.bean.Message;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.util.ResUtils;
import com.bratevio.sdk.library.widget.ProgressWheel;
import com.bratevio.sdk.manager.UserManager;

import java.text.SimpleDateFormat;

public class MessageDetailFragment extends BrateVioBaseFragment {

    public static final String KEY_MSGID = "msgId";

    public TextView mTvTitle;
    public SimpleDateFormat mSimpleDateFormat = null;
    public WebView mWebView;
    public String content;
    public ProgressWheel mProgressWheel;

    @Override
    protected int getContainerView() {
        return getLayoutResIDByName("gxd_fragment_message_detail");
    }

    @Override
    protected void initViews(View rootView) {

        mTvTitle = (TextView) rootView.findViewById(getIdResIDByName("tvTitle"));
        // The arguments bundle must be present; a missing or empty ID throws below, but only after
        // the header button has been set.
        String msgId = getArguments().getString(KEY_MSGID);
        mWebView = (WebView) rootView.findViewById(ResUtils.getIdResIDByName(getApplicationContext(),"webView"));
        mProgressWheel= (ProgressWheel) rootView.findViewById(android.R.id.progress);
        if (getHeader() != null) {
            getHeader().setLeftBtn(ResUtils.getDrawableResIDByName(getApplicationContext(),"gxd_top_back"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mWebView.canGoBack()){
                        mWebView.goBack();
                    }else{
                        getActivity().finish();
                    }

                }
            });
        }

        if(msgId == null || msgId.equals("")){
            throw new RuntimeException("msgId cannot be null");
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // From KitKat on, images load while the page loads; on older versions they are
                // blocked until onPageFinished turns them back on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                } else {
                    mWebView.getSettings().setLoadsImagesAutomatically(false);
                }

                mProgressWheel.setVisibility(View.VISIBLE);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation becomes an ACTION_VIEW intent, and returning true keeps the
                // WebView from loading the URL itself. If no app can handle it, the exception is
                // only logged.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressWheel.setVisibility(View.GONE);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        obtianMessageDetail(msgId);
    }

    public void setData(Message message) {
        if (mSimpleDateFormat == null) {
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        mTvTitle.setText(message.getTitle());
        // The body is kept in the content field before being rendered.
        content = message.getContent();
        loadData(content);
    }

    final String mimeType = "text/html";
    final String encoding = "utf-8";

    public void loadData(String content) {
        if(mWebView != null){
            // The body is loaded as inline HTML with a null base URL. Nothing happens if the
            // WebView has not been bound yet.
            mWebView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false when the back key is handled here, either by stepping back in history or
        // by finishing, and true for every other key.
        boolean isReturn = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
        } else {
            isReturn = true;
        }
        return isReturn;
    }

    /**
     * 請求訊息明細
     */
    public void obtianMessageDetail(String msgId) {

        // A logged-out user gets a toast and the activity closes without any request; otherwise
        // the request uses the stored user's uid.
        if (!UserManager.getInstance().isLogin(getApplicationContext())) {
            showToast("未登錄");
            getActivity().finish();
        } else {
            String uid = UserManager.getInstance().getUserInfo(getApplicationContext()).getUid();
            BrateVioHttpApi.requestMessageDetail(getApplicationContext(), uid, msgId, new OnCommonCallBack<Message>() {
                @Override
                public void onSuccess(int statusCode, String msg, Message message) {
                    // The returned message is passed to setData as is; onFinsh does nothing, and
                    // the progress wheel is driven only by the WebView.
                    setData(message);
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    showToast(msg);
                }

                @Override
                public void onFinsh() {
                }
            });
        }
    }

    @Override
    public String getHeaderTitle() {
        return "消息內容";
    }
}

/*
 * Abstract fragment that hosts a WebView inside the subclass's container layout and loads whatever
 * getUrl returns. onCreateView inflates the container, appends the web view layout to it, then
 * calls initHeader, initWebView and initViews in that order, so mWebView and mProgressWheel are
 * set before initViews runs. The web client keeps every link inside the WebView and shows the
 * progress wheel while a page loads. The back key and the header back button step back through
 * page history before they finish the activity. Subclasses call loadWeb to treat getUrl as an
 * address, or loadData to render it as HTML text.
 */
package com.bratevio.sdk.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bratevio.sdk.library.util.ResUtils;
import com.bratevio.sdk.library.widget.ProgressWheel;

/**
 * 静态页面的基类
 */

public abstract class BrateVioWebViewFragment extends BrateVioBaseFragment {
    /**
     * Assigned in initWebView and null before onCreateView, which is why the load helpers check it
     * first.
     */
    public WebView mWebView;
    /**
     * The MIME type and charset that loadData passes to loadDataWithBaseURL.
     */
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    /**
     * Found by android.R.id.progress. The page callbacks use it with no null check, so the
     * inflated layout needs a view with that id.
     */
    public ProgressWheel mProgressWheel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout from getContainerView must have a LinearLayout as its root, because it is
        // cast and the web view layout is added as its last child.
        @SuppressWarnings("ConstantConditions")
        LinearLayout view = (LinearLayout) inflater.inflate(getContainerView(), null);
        View parentWebView = inflater.inflate(ResUtils.getLayoutResIDByName(getApplicationContext(),
                "gxd_fragment_webview"), null);
        view.addView(parentWebView);

        // The header is set up before initWebView, which attaches the back button to it.
        initHeader(view);
        initWebView(view);
        initViews(view);
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    private void initWebView(View v) {
        // The back button is set only when a header exists. Its listener reads mWebView when
        // clicked, and mWebView is assigned just below.
        if (getHeader() != null)
        getHeader().setLeftBtn(ResUtils.getDrawableResIDByName(getApplicationContext(), "gxd_top_back"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });
        // The "webView" id is searched for across the whole combined view, container included.
        mWebView = (WebView) v.findViewById(ResUtils.getIdResIDByName(getApplicationContext(), "webView"));
        mProgressWheel = (ProgressWheel) v.findViewById(android.R.id.progress);
        // Fails at once, because the settings, the client and every helper below use mWebView.
        if (mWebView == null) {
            throw new RuntimeException("WebView can not be null");
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // From KitKat on, images load with the page. On older releases image loading is
                // turned off here and turned back on in onPageFinished.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                } else {
                    mWebView.getSettings().setLoadsImagesAutomatically(false);
                }
                mProgressWheel.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each clicked link in this same WebView. Returning true tells the WebView
                // that the host has handled the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the failure's description after "Oh no! " in a short toast.
                Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressWheel.setVisibility(View.GONE);
                // Turns image loading back on after onPageStarted turned it off on pre-KitKat
                // devices. On newer devices the flag is already true, so nothing changes.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
    }

    /**
     * 获取WebView
     */
    public WebView getWebView() {
        // Returns null if called before onCreateView.
        return mWebView;
    }

    /**
     * 添加接口
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // Ignored if the WebView does not exist yet, so call it after onCreateView. The name is
        // the global object name that page script uses.
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }


    /**
     * 获取Url加载网页
     */
    public void loadWeb() {
        // Loads getUrl() as a web address. It does nothing before the view exists.
        if (mWebView != null) {
            mWebView.loadUrl(getUrl());
        }
    }

    /**
     * 加载html内容
     */
    public void loadData() {
        if (mWebView != null) {
            // Here getUrl() is the HTML text itself, not an address. The base URL is the external
            // storage path, so relative references resolve against that directory.
            mWebView.loadDataWithBaseURL(Environment.getExternalStorageDirectory().getAbsolutePath(), getUrl(),
                    mimeType, encoding, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes back one page, and back with no history finishes the activity;
        // both return false. Any other key returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return false;
        }
        return true;
    }

    /**
     * 获取访问地址
     */
    public abstract String getUrl();
}

/*
 * Base text response handler whose success and failure callbacks do nothing, so subclasses
 * override only the hooks they need and parse the text themselves.
 */
package com.bratevio.sdk.library.callback;

import com.bratevio.sdk.library.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 文本回调的基类,子类在此之上解析返回的内容(返回内容已由 printLog 打印)
 */
public abstract class LgHttpCallBack extends TextHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}

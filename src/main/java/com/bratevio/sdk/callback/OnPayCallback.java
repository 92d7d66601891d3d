package com.bratevio.sdk.callback;

/**
 * 支付监听
 */

public interface OnPayCallback {

    void onSuccess(String orderMsg, String status);

    void onFail(int code, String message);

    void onCancel();
}

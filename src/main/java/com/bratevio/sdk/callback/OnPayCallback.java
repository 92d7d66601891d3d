/*
 * Payment listener: success with the order id and purchase JSON, failure with a code and message,
 * or cancel.
 */
package com.bratevio.sdk.callback;

/**
 * 支付监听
 */

public interface OnPayCallback {

    void onSuccess(String orderId, String purchaseJson);

    void onFail(int code, String message);

    void onCancel();
}

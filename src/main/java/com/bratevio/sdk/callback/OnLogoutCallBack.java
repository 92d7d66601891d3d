/*
 * Logout listener with a success signal and a failure that carries a message.
 */
package com.bratevio.sdk.callback;

/**
 * 登出监听
 *
 */
public interface OnLogoutCallBack {
    void onSuccess();

    void onFail(String message);
}

package com.bratevio.sdk.callback;

/**
 * 通用回调
 */

public interface OnCommonCallBack<T> {

    /**
     * 结束流程
     */
    void onFinsh();

    /**
     * 成功的回调
     *
     * @param statusCode 状态码
     * @param message    提示信息
     * @param data       返回的数据
     */
    void onSuccess(int statusCode, String message, T data);

    /**
     * 失败的回调
     */
    void onFail(int statusCode, String message);
}

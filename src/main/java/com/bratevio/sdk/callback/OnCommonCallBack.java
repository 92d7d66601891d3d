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
     * @param id      唯一标示
     * @param message 提示信息
     * @param t       返回的数据
     */
    void onSuccess(int id, String message, T t);

    /**
     * 失败的回调
     */
    void onFail(int id, String message);
}

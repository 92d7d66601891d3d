/*
 * UI helper contract for showing toasts and loading indicators, from literal text or a string
 * resource id, plus stopLoading to dismiss the indicator.
 */
package com.bratevio.sdk.callback;

/**
 * 接口封装
 */

public interface OnCommonMethod {

    void showToast(String content);

    void showToast(int stringId);

    void showLoading();

    void showLoading(String loadingStr);

    void showLoading(int stringId);

    void stopLoading();
}

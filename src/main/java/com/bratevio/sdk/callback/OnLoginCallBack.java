/*
 * Login listener: success delivers its results in a Bundle, or the user cancels.
 */
package com.bratevio.sdk.callback;

import android.os.Bundle;

/**
 * 登录监听
 */

public interface OnLoginCallBack {

    void onSuccess(Bundle bundle);

    void onCancel();
}

/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the SDK
 * code calls. Login succeeds at once for the local test identity (LocalIdentity); share and
 * game-request dialogs complete at once.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

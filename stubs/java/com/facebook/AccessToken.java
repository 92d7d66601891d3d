/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the SDK
 * code calls. Login succeeds at once for the local test identity (LocalIdentity); share and
 * game-request dialogs complete at once.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrent;
    private final String mUserId;

    AccessToken(String userId) {
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getUserId() {
        return mUserId;
    }
}

/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the SDK
 * code calls. Login succeeds at once for the local test identity (LocalIdentity); share and
 * game-request dialogs complete at once.
 */
package com.facebook.login;

/**
 * A completed login; the signed-in user is AccessToken.getCurrentAccessToken().
 */
public class LoginResult {
    LoginResult() {
    }
}

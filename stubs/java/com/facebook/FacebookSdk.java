/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the SDK
 * code calls. Login succeeds at once for the local test identity (LocalIdentity); share and
 * game-request dialogs complete at once.
 */
package com.facebook;

public final class FacebookSdk {
    public static void setApplicationName(String applicationName) {
        // the name shows only in Facebook's own dialogs, which the stand-in does not draw
    }
}

/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the SDK
 * code calls. Login succeeds at once for the local test identity (LocalIdentity); share and
 * game-request dialogs complete at once.
 */
package com.facebook;

import android.content.Intent;

/**
 * Results arrive at once in this stand-in, so there is no pending result to hand on.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}

/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only the members the SDK
 * code calls. Login succeeds at once for the local test identity (LocalIdentity); share and
 * game-request dialogs complete at once.
 */
package com.facebook;

import java.util.Arrays;
import java.util.List;

/**
 * The Facebook account signed in on this device, with its friends.
 */
public final class LocalIdentity {
    public static final String ID = "100000000000001";
    public static final String NAME = "Local Tester";
    public static final List<String> FRIENDS = Arrays.asList("100000000000002", "100000000000003");

    /** Signs the local identity in. */
    public static void logIn() {
        AccessToken.setCurrentAccessToken(new AccessToken(ID));
        Profile.setCurrentProfile(new Profile(ID, NAME));
    }
}

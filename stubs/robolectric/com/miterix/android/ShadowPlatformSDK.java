/*
 * Stand-in for the Phoenix game engine's native side (libphoenix, not rebuilt here): serves
 * PlatformSDK's native methods under Robolectric and records each call the engine hears.
 */
package com.miterix.android;

import com.miterix.platformsdk.PlatformSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(PlatformSDK.class)
public class ShadowPlatformSDK {
    /** The calls in order; cleared by whoever reads them. */
    public static final List<String> calls = new ArrayList<String>();

    private static void record(String name) {
        System.out.println("engine: " + name);
        calls.add(name);
    }

    @Implementation
    protected static void onSdkInit() {
        record("onSdkInit");
    }

    @Implementation
    protected static void onLoginSuccess() {
        record("onLoginSuccess");
    }

    @Implementation
    protected static void onLoginFailture() {
        record("onLoginFailture");
    }

    @Implementation
    protected static void onPlatformLogout() {
        record("onPlatformLogout");
    }

    @Implementation
    protected static void onPlayMp4Finish() {
        record("onPlayMp4Finish");
    }
}

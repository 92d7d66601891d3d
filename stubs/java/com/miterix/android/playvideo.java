/*
 * Stand-in for the Phoenix game engine (com.miterix.android, a whole engine, not rebuilt here):
 * just enough of its host side for PlatformSDK to run.
 */
package com.miterix.android;

import android.app.Activity;

import com.miterix.platformsdk.PlatformSDK;

/**
 * The engine's video player: takes the video by name and reports onPlayMp4Finish when done.
 */
public class playvideo {
    private static Activity sActivity;
    public static String sLastVideo;

    public static void SetActivity(Activity activity) {
        sActivity = activity;
    }

    public static void playVideo(String name) {
        sLastVideo = name;
        System.out.println("engine: playVideo " + name);
        // no decoder here: the video ends at once
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformSDK.onPlayMp4Finish();
            }
        });
    }
}

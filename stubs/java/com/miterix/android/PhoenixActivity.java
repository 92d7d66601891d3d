/*
 * Stand-in for the Phoenix game engine (com.miterix.android, a whole engine, not rebuilt here):
 * just enough of its host side for PlatformSDK to run.
 */
package com.miterix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miterix.platformsdk.PlatformSDK;

/**
 * The game's activity: creates the platform object named by the PLATFORMCLASS meta-data, hands
 * it the activity lifecycle, and its first scene calls Login().
 */
public class PhoenixActivity extends Activity {
    public static PhoenixActivity mInstance;

    private PhoenixGLSurfaceView mGLView;
    private PlatformSDK mPlatformSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        mGLView = new PhoenixGLSurfaceView(this);
        setContentView(mGLView);
        PlatformSDK.m_Activity = this;
        PlatformSDK.mGLView = mGLView;
        mPlatformSDK = PlatformSDK.m_PlatformSDK = PhoenixUtils.getPlatformSDK(this);
        mPlatformSDK.onCreate();
        // first scene
        mGLView.post(new Runnable() {
            @Override
            public void run() {
                mPlatformSDK.Login();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlatformSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
        mPlatformSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLView.onPause();
        mPlatformSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlatformSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlatformSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPlatformSDK.onNewIntent(intent);
    }
}

/*
 * Stand-in for the Phoenix game engine (com.miterix.android, a whole engine, not rebuilt here):
 * just enough of its host side for PlatformSDK to run.
 */
package com.miterix.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The engine's render surface: draws a plain scene while rendering runs, and records pauses.
 */
public class PhoenixGLSurfaceView extends View {
    private static PhoenixGLSurfaceView sSurfaceView;

    private boolean mPaused;
    private boolean mSpecialPaused;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhoenixGLSurfaceView(Context context) {
        super(context);
        sSurfaceView = this;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(48);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static PhoenixGLSurfaceView GetSurfaceView() {
        return sSurfaceView;
    }

    public boolean isRendering() {
        return !mPaused && !mSpecialPaused;
    }

    public void onPause() {
        mPaused = true;
        System.out.println("engine: surface onPause");
    }

    public void onResume() {
        mPaused = false;
        invalidate();
    }

    public void onSpecialPause() {
        mSpecialPaused = true;
        System.out.println("engine: surface onSpecialPause");
    }

    public void onSpecialResume() {
        mSpecialPaused = false;
        System.out.println("engine: surface onSpecialResume");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(isRendering() ? Color.rgb(32, 64, 96) : Color.rgb(40, 40, 40));
        canvas.drawText(isRendering() ? "Phoenix" : "Phoenix (paused)", getWidth() / 2f, getHeight() / 2f, mPaint);
    }
}

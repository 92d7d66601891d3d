package com.bratevio.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.miterix.android.PhoenixActivity;
import com.miterix.android.ShadowPlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not part of the suite): the backend stand-in on 127.0.0.1, then the game's launcher
 * activity, whose first scene asks the SDK to log in. Prints what the screen shows and what the
 * engine heard, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        PhoenixActivity game = Host.startGame();
        Activity screen = Host.next(game);
        if (screen == null) {
            screen = game;
        }
        Host.idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(root)) {
            System.out.println("screen: " + text);
        }
        System.out.println("engine calls: " + ShadowPlatformSDK.calls);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}

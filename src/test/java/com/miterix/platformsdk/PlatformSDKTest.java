/*
 * Tests the static PlatformSDK entry points used by the game engine. These cover start-up reading
 * of the application meta-data, login results, hiding and showing the floating menu on pause and
 * resume, GetExtraInfo queries, copying the main expansion file, network status and device ids,
 * the exit flag, video playback, and a plain POST helper. Most tests start the game through Host,
 * then change Robolectric shadows (package meta-data, connectivity, Wi-Fi, telephony, secure
 * settings, external storage) before calling PlatformSDK. ShadowPlatformSDK.calls lists the engine
 * callbacks in the order they fired.
 */
package com.miterix.platformsdk;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.activity.BrateVioActivity;
import com.bratevio.sdk.widget.floating.FloatingView;
import com.miterix.android.PhoenixActivity;
import com.miterix.android.PhoenixGLSurfaceView;
import com.miterix.android.ShadowPlatformSDK;
import com.miterix.android.playvideo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

    /** The application's meta-data as the device's package manager gives it. */
    private static Bundle metaData() {
        // getInternalMutablePackageInfo gives the shadow's live package info. A test can therefore
        // edit the meta-data in place, and PlatformSDK's next read sees the change.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData;
    }

    @Test
    public void onCreateReadsTheMetaDataAndStartsTheSdk() throws Exception {
        ByteArrayOutputStream printed = Host.printed();
        Host.startGame();

        // These three values come from the meta-data Host gives the app. The next test shows that
        // m_Platform falls back to master when niceshot_domain is missing.
        assertEquals("tw", PlatformSDK.m_Platform);
        assertEquals("resword-app-key", PlatformSDK.appKey);
        assertEquals("resword-statistics", PlatformSDK.statisticsAppId);
        // SHA-1 of the certificate Host gives the app
        assertTrue(printed.toString("UTF-8").contains("hash key:Z8NewyfH5AzFfqgHw0Btg0YsyTw="));
        // onSdkInit has to be the first engine callback, and ImageLoader has to be initialised by
        // the end of start-up.
        assertEquals("onSdkInit", ShadowPlatformSDK.calls.get(0));
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void domainIsMasterWithoutNiceshotDomain() throws Exception {
        // The key is removed before the game starts, so onCreate reads meta-data without it.
        metaData().remove("niceshot_domain");
        Host.startGame();
        assertEquals("master", PlatformSDK.m_Platform);
    }

    @Test
    public void loginFromTheGameGivesTheUidToTheEngine() throws Exception {
        Host.post("register/mobileregister", "userName=gamer1&password=pw123456");
        String uid = Host.server().uidOf("gamer1");
        Host.login("gamer1");

        // After login the engine gets the uid both as the platform user id and as the user name.
        // The account's own name, gamer1, is not passed on.
        assertEquals(uid, PlatformSDK.m_PlatformUserID);
        assertEquals(uid, PlatformSDK.m_UserName);
    }

    @Test
    public void leavingTheLoginScreenGivesNoLogin() throws Exception {
        ByteArrayOutputStream printed = Host.printed();
        PhoenixActivity game = Host.startGame();
        BrateVioActivity login = Host.next(game);

        // A complete back press, key down and then key up, goes to the login screen.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();

        // Leaving the login screen has to report onLoginFailture and never onLoginSuccess, set the
        // user id to empty, finish the login screen, and leave the engine's surface rendering.
        assertTrue(printed.toString("UTF-8").contains("-------user cancel login"));
        assertTrue(login.isFinishing());
        assertFalse(ShadowPlatformSDK.calls.contains("onLoginSuccess"));
        assertTrue(ShadowPlatformSDK.calls.contains("onLoginFailture"));
        assertEquals("", PlatformSDK.m_PlatformUserID);
        assertTrue(PhoenixGLSurfaceView.GetSurfaceView().isRendering());
    }

    @Test
    public void pauseAndResumeHideAndShowTheFloatingMenu() throws Exception {
        Host.loginFromGame("glue_pause");
        View floating = Host.window(FloatingView.class);
        assertEquals(View.VISIBLE, floating.getVisibility());

        // The same view object is set GONE on pause and VISIBLE on resume.
        PlatformSDK.Instance().onPause();
        assertEquals(View.GONE, floating.getVisibility());
        PlatformSDK.Instance().onResume();
        assertEquals(View.VISIBLE, floating.getVisibility());
    }

    @Test
    public void getNameGivesTheStoredUserId() throws Exception {
        Host.startGame();
        // SendEvent("firstOpen") changes what getName gives: before it the stored u1, after it the
        // string no.
        PlatformSDK.setLocalUserId("u1");
        assertEquals("u1", PlatformSDK.GetExtraInfo("getName", ""));
        PlatformSDK.SendEvent("firstOpen");
        assertEquals("no", PlatformSDK.GetExtraInfo("getName", ""));
    }

    /** Sends getObb from the engine's thread and polls the progress as a game does, the UI thread idle. */
    private static String copyObb() throws Exception {
        // percent is reset so the polling loop cannot stop early on a 100 left by an earlier copy.
        PlatformSDK.percent = "0";
        // getObb runs on its own thread while this thread polls GetExtraInfo("copy") up to 100
        // times, 50 ms apart (about 5 seconds). The loop stops as soon as it reads 100.
        new Thread(() -> PlatformSDK.SendEvent("getObb")).start();
        for (int i = 0; i < 100 && !PlatformSDK.GetExtraInfo("copy", "").equals("100"); i++) {
            Thread.sleep(50);
        }
        return PlatformSDK.GetExtraInfo("copy", "");
    }

    @Test
    public void getObbCopiesTheMainExpansionFile() throws Exception {
        PhoenixActivity game = Host.startGame();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // no main expansion file: the copy still ends
        assertEquals("100", copyObb());
        String pkg = game.getPackageName();
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg);
        obbDir.mkdirs();
        // Each byte is i cast to byte, so the values run 0 to 127, then -128 to -1, and repeat. A
        // truncated or reordered copy fails the byte comparison.
        byte[] obb = new byte[20000];
        for (int i = 0; i < obb.length; i++) {
            obb[i] = (byte) i;
        }
        // The name follows the expansion-file pattern main.<version>.<package>.obb inside
        // Android/obb/<package>. The copy has to reproduce it as package.pkg in the app's external
        // files directory.
        Files.write(new File(obbDir, "main.1." + pkg + ".obb").toPath(), obb);

        assertEquals("100", copyObb());
        assertArrayEquals(obb, Files.readAllBytes(new File(game.getExternalFilesDir(null), "package.pkg").toPath()));
    }

    @Test
    public void netStatusFollowsTheActiveNetwork() throws Exception {
        PhoenixActivity game = Host.startGame();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network reads as Wifi, a mobile network as 3G, and no active network as Unknown.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Wifi", PlatformSDK.GetNetStatus());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("3G", PlatformSDK.GetNetStatus());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Unknown", PlatformSDK.GetNetStatus());
    }

    @Test
    public void macAddressJoinsTheDeviceIds() throws Exception {
        PhoenixActivity game = Host.startGame();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
        shadowOf((WifiManager) game.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        TelephonyManager phone = (TelephonyManager) game.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("356938035643809");
        shadowOf(phone).setSimSerialNumber("8988600000000000001");
        // GetMacAddress joins MAC address, device id, Android id and SIM serial with underscores,
        // in that order. getAndroidId returns the ANDROID_ID written here.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        assertEquals("a1b2c3d4", PlatformSDK.getAndroidId());
        assertEquals("02:00:00:aa:bb:cc_356938035643809_a1b2c3d4_8988600000000000001", PlatformSDK.GetMacAddress());
    }

    @Test
    public void sdkExitOnlyForTheValueIssdkexit() throws Exception {
        Host.startGame();
        // With the meta-data Host installs, isSdkExit is true. Setting issdkexit to yes makes it
        // false.
        assertTrue(PlatformSDK.Instance().isSdkExit());
        metaData().putString("issdkexit", "yes");
        assertFalse(PlatformSDK.Instance().isSdkExit());
    }

    @Test
    public void playMp4PausesRenderingAndHandsTheVideoToTheEngine() throws Exception {
        Host.loginFromGame("glue_video");
        assertTrue(PhoenixGLSurfaceView.GetSurfaceView().isRendering());

        // playMp4 has to stop the GL surface from rendering and pass the file name on to
        // playvideo, where sLastVideo records it.
        PlatformSDK.playMp4("intro.mp4");

        assertFalse(PhoenixGLSurfaceView.GetSurfaceView().isRendering());
        assertEquals("intro.mp4", playvideo.sLastVideo);
    }

    @Test
    public void sendPostReqGivesTheAnswerOrNothing() throws Exception {
        Host.startGame();
        // A real HTTP server on a free loopback port. /echo answers with "got " plus the request
        // body, then a newline and "end".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] answer = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + "\nend").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";

        // The expected answer has no newline between the body and "end", so sendPostReq joins the
        // response lines without any separator.
        assertEquals("got a=1&b=2end", PlatformSDK.Instance().sendPostReq(url, "a=1&b=2"));
        server.stop(0);
        // Once the server is stopped the connection fails, and sendPostReq returns an empty string
        // instead of throwing.
        assertEquals("", PlatformSDK.Instance().sendPostReq(url, "a=1"));
    }
}

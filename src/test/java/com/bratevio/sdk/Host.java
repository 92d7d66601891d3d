package com.bratevio.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.bratevio.backend.BackendServer;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.miterix.android.PhoenixActivity;
import com.miterix.android.ShadowPlatformSDK;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: the backend stand-in, what a device gives the app
 * (a signing certificate, the phone-state permission), launching activities and waiting for
 * answers on the main looper.
 */
public final class Host {
    private static BackendServer sServer;

    /** The backend stand-in of this class loader, started once; bratevio.server points at it. */
    public static synchronized BackendServer server() {
        if (sServer == null) {
            try {
                sServer = BackendServer.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("bratevio.server", sServer.getBaseUrl());
        }
        return sServer;
    }

    /** Posts a form to the backend stand-in, as another client would, and gives the answer. */
    public static String post(String path, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(server().getBaseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Forgets the SDK's singletons and subscribers of an earlier run in this class loader. */
    public static void reset() throws Exception {
        server();
        ManagedEventBus.getInstance().unregisterAll();
        for (String name : new String[]{"com.bratevio.sdk.BrateVio", "com.bratevio.sdk.manager.MessageManager",
                "com.bratevio.sdk.manager.UserManager", "com.bratevio.sdk.manager.BratevioFBManager"}) {
            Field field = Class.forName(name).getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // signs the Facebook stand-in out (LocalIdentity.logIn signed it in)
        ReflectionHelpers.setStaticField(AccessToken.class, "sCurrent", null);
        ReflectionHelpers.setStaticField(Profile.class, "sCurrent", null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ShadowPlatformSDK.calls.clear();
    }

    /** Launches the game as the launcher would, on a device that signed it. */
    public static PhoenixActivity startGame() throws Exception {
        reset();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg);
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee".getBytes())};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PhoenixActivity activity = Robolectric.buildActivity(PhoenixActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Creates the activity that `from` asked to start, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            Thread.sleep(10);
        }
    }

    /** Lets delayed posts (hint dialogs, timers) of the next ms run. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The newest window of the type added to the window manager (the floating button or menu). */
    public static <T extends View> T window(Class<T> type) {
        T found = null;
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            found = type.isInstance(view) ? type.cast(view) : found;
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return (T) activity.getWindow().getDecorView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return (T) root.findViewById(id);
    }

    /** The shown texts under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Registers userName, launches the game and logs in through its login screen. */
    public static PhoenixActivity loginFromGame(String userName) throws Exception {
        post("register/mobileregister", "userName=" + userName + "&password=pw123456");
        return login(userName);
    }

    /** Launches the game and logs the registered userName in through its login screen. */
    public static PhoenixActivity login(String userName) throws Exception {
        PhoenixActivity game = startGame();
        login(next(game), userName);
        return game;
    }

    /** Logs the registered userName in through the open login screen. */
    public static void login(Activity login, String userName) throws InterruptedException {
        type(login, "etLogin", userName);
        type(login, "etPwd", "pw123456");
        view(login, "btnLogin").performClick();
        waitFor("onLoginSuccess", () -> ShadowPlatformSDK.calls.contains("onLoginSuccess"));
    }

    private static final java.io.PrintStream CONSOLE = System.out;

    /** From now on, what is printed (UTF-8) is also kept in the returned buffer. */
    public static java.io.ByteArrayOutputStream printed() throws Exception {
        final java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                CONSOLE.write(b);
            }
        }, true, "UTF-8"));
        return printed;
    }

    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    /** Opens an SDK screen from the activity as the floating menu does. */
    public static <T extends Activity> T open(Activity from, Class<?> fragment) throws Exception {
        com.bratevio.sdk.base.BrateVioFragmentActivity.startCommonActivity(from, fragment, false, null);
        return next(from);
    }
}

package com.miterix.platformsdk;

import android.widget.EditText;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.activity.BrateVioActivity;
import com.miterix.android.PhoenixActivity;
import com.miterix.android.ShadowPlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

    @Test
    public void loginFromTheGameGivesTheUidToTheEngine() throws Exception {
        Host.post("register/mobileregister", "userName=gamer1&password=pw123456");
        String uid = Host.server().uidOf("gamer1");
        PhoenixActivity game = Host.startGame();
        assertTrue(ShadowPlatformSDK.calls.contains("onSdkInit"));

        BrateVioActivity login = Host.next(game);
        ((EditText) Host.view(login, "etLogin")).setText("gamer1");
        ((EditText) Host.view(login, "etPwd")).setText("pw123456");
        Host.view(login, "btnLogin").performClick();
        Host.waitFor("onLoginSuccess", () -> ShadowPlatformSDK.calls.contains("onLoginSuccess"));

        assertEquals(uid, PlatformSDK.m_PlatformUserID);
        assertEquals(uid, PlatformSDK.m_UserName);
    }
}

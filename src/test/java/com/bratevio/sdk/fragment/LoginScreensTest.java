/*
 * Covers the ways into the login screen besides a plain account login: the bind-phone prompt,
 * registration, guest login and its upgrade, password reset by SMS code, Facebook and the
 * third-party web login. Each test starts the game and takes the SDK login activity it opens. It
 * clicks views by their id names and checks the activity finishing, the toasts, the stored
 * UserInfo, the callbacks ShadowPlatformSDK records and the server's answers. Accounts and phones
 * are often set up through Host.post before the screen opens, so each UI path runs against known
 * server state.
 */
package com.bratevio.sdk.fragment;

import android.app.Activity;
import android.provider.Settings;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.bratevio.sdk.Host;
import com.bratevio.sdk.activity.BrateVioActivity;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.event.OnUpdateEvent;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.manager.UserManager;
import com.facebook.LocalIdentity;
import com.miterix.android.ShadowPlatformSDK;
import com.miterix.platformsdk.PlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's other ways in: prompts, registration, reset password, Facebook, third party. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /** The SDK login screen, opened by the game's Login(). */
    private static BrateVioActivity loginScreen() throws Exception {
        // The activity the game starts first is taken as the login screen.
        return Host.next(Host.startGame());
    }

    private static void click(Activity a, String id) {
        Host.view(a, id).performClick();
        // Idling after the click runs pending main-thread work, so the next check sees the
        // screen's reaction.
        Host.idle();
    }

    private static void waitForToast(String text) throws InterruptedException {
        Host.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static UserInfo stored(Activity a) {
        return UserManager.getInstance().getUserInfo(a);
    }

    private static BrateVioActivity accountLogin(String name) throws Exception {
        BrateVioActivity login = loginScreen();
        Host.login(login, name);
        // Advancing the clock two seconds gives the prompt that follows the login time to show.
        Host.advance(2000);
        return login;
    }

    @Test
    public void bindPromptBindsThePhoneAndClosesTheLogin() throws Exception {
        Host.post("register/mobileregister", "userName=prompt1&password=pw123456");
        BrateVioActivity login = accountLogin("prompt1");
        // An account with no phone is asked to bind one right after login.
        assertNotNull(Host.view(login, "cbNotprompt"));

        click(login, "btnUpdate");
        Activity bind = Host.next(login);
        Host.type(bind, "etBindingPhone", "0911000001");
        click(bind, "btnSendPIN");
        // Waits for the server's record of the code rather than for a toast.
        Host.waitFor("code", () -> Host.server().lastSmsCode("0911000001") != null);
        Host.type(bind, "etBingdingPIN", Host.server().lastSmsCode("0911000001"));
        click(bind, "btnBinding");
        Host.waitFor("bound", bind::isFinishing);
        // Binding from the prompt finishes both the bind screen and the login behind it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void notPromptSkipsTheBindPromptNextTime() throws Exception {
        Host.post("register/mobileregister", "userName=prompt2&password=pw123456");
        BrateVioActivity login = accountLogin("prompt2");
        ((CheckBox) Host.view(login, "cbNotprompt")).setChecked(true);
        click(login, "btnNext");
        assertTrue(login.isFinishing());

        login = accountLogin("prompt2");
        // At the second login the prompt view is absent and the login finishes at once.
        assertNull(Host.view(login, "cbNotprompt"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void guestLoginOffersTheUpgradeOrPlaysOn() throws Exception {
        // a device of its own, as its guest gets a phone below
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "guest-device-17");
        BrateVioActivity login = loginScreen();
        click(login, "btnGuest");
        // The guest login reports success to the game, and the upgrade offer is shown after it.
        Host.waitFor("guest", () -> ShadowPlatformSDK.calls.contains("onLoginSuccess"));
        assertNotNull(Host.view(login, "btnPhoneVerify"));
        assertEquals(UserInfo.LOGIN_TYPE_TOURIST, stored(login).getLoginModel());

        // Choosing to play on as a guest closes the login screen.
        click(login, "btnGuestMode");
        assertTrue(login.isFinishing());

        // a guest that bound a phone logs in at once
        String uid = stored(login).getUid();
        // Sends a code with type 2 and binds the phone on the server directly, with no screen
        // involved.
        Host.post("mobile/user/sendMessage", "uid=" + uid + "&phone=0911000017&type=2");
        Host.post("mobile/user/bindPhone", "uid=" + uid + "&phone=0911000017&code="
                + Host.server().lastSmsCode("0911000017"));
        login = loginScreen();
        click(login, "btnGuest");
        Host.waitFor("bound guest", login::isFinishing);
        // The same uid shows the second guest login reused the guest account set up above.
        assertEquals(uid, stored(login).getUid());
        assertEquals("登陸成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerLogsTheNewAccountIn() throws Exception {
        BrateVioActivity login = loginScreen();
        click(login, "btnMobileRegister");
        click(login, "btnAccountRegister");
        click(login, "btnRegister");
        // The user name is checked before the password.
        assertEquals("請輸入用戶名", ShadowToast.getTextOfLatestToast());
        Host.type(login, "etUserName", "newbie1");
        click(login, "btnRegister");
        assertEquals("請輸入密碼", ShadowToast.getTextOfLatestToast());

        Host.type(login, "etPwd", "pw123");
        click(login, "btnRegister");
        Host.waitFor("register", login::isFinishing);
        // Registration also logs in: the game gets onLoginSuccess and the platform user id is the
        // new account's uid.
        assertTrue(ShadowPlatformSDK.calls.contains("onLoginSuccess"));
        assertEquals(Host.server().uidOf("newbie1"), PlatformSDK.m_PlatformUserID);
        assertTrue(Host.post("login/mobilelogin", "userName=newbie1&password=pw123").contains("\"ret\":1"));
    }

    /**
     * Counts the OnUpdateEvent deliveries it gets once registered with ManagedEventBus.
     */
    public static class UpdateListener {
        public int count;

        public void onEvent(OnUpdateEvent event) {
            count++;
        }
    }

    @Test
    public void guestUpgradeKeepsTheUidWithoutASecondLogin() throws Exception {
        BrateVioActivity login = loginScreen();
        click(login, "btnGuest");
        Host.waitFor("guest", () -> Host.view(login, "btnPhoneVerify") != null);
        String uid = stored(login).getUid();
        UpdateListener updates = new UpdateListener();
        // Registering only after the guest login means the count covers the upgrade alone.
        ManagedEventBus.getInstance().register(updates);

        click(login, "btnPhoneVerify");
        click(login, "btnAccountRegister");
        Host.type(login, "etUserName", "upgraded1");
        Host.type(login, "etPwd", "pw456");
        click(login, "btnRegister");
        Host.waitFor("upgrade", login::isFinishing);
        // The upgrade sends one update event and keeps the uid: the server maps the new name to
        // the guest's uid and the stored name changes.
        assertEquals(1, updates.count);
        assertEquals(uid, Host.server().uidOf("upgraded1"));
        assertEquals("upgraded1", stored(login).getUserName());
        // onLoginSuccess was called once, for the guest login, so the upgrade did not log in
        // again.
        assertEquals(1, ShadowPlatformSDK.calls.stream().filter("onLoginSuccess"::equals).count());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Host.post("register/mobileregister", "userName=forgot1&password=old1");
        String uid = Host.server().uidOf("forgot1");
        Host.post("mobile/user/sendMessage", "uid=" + uid + "&phone=0922000001&type=2");
        Host.post("mobile/user/bindPhone", "uid=" + uid + "&phone=0922000001&code="
                + Host.server().lastSmsCode("0922000001"));
        BrateVioActivity login = loginScreen();
        click(login, "btnForgetPwd");
        Host.type(login, "etPhone", "0922000001");
        click(login, "btnPwdVerify");
        // The reset page shows after a delay, so each poll advances the clock half a second until
        // etPIN exists.
        Host.waitFor("reset page", () -> {
            Host.advance(500);
            return Host.view(login, "etPIN") != null;
        });

        click(login, "btnResetPwd");
        // With no code typed, the reset is refused with the enter-code message.
        assertEquals("請輸入驗證碼", ShadowToast.getTextOfLatestToast());
        Host.type(login, "etPIN", "wrong");
        Host.type(login, "etNewPwd", "new1");
        click(login, "btnResetPwd");
        waitForToast("驗證碼錯誤");

        // The first code is kept so the test can show that a newer code makes it invalid.
        String firstCode = Host.server().lastSmsCode("0922000001");
        click(login, "btnGetPIN");
        waitForToast("驗證碼已發送到您的手機");
        Host.type(login, "etPIN", firstCode);
        click(login, "btnResetPwd");
        waitForToast("驗證碼錯誤");
        Host.type(login, "etPIN", Host.server().lastSmsCode("0922000001"));
        click(login, "btnResetPwd");
        // A successful reset goes back to the login form, whose etLogin view reappears.
        Host.waitFor("reset", () -> Host.view(login, "etLogin") != null);
        // The old password now gives ret 0 and the new one ret 1.
        assertTrue(Host.post("login/mobilelogin", "userName=forgot1&password=old1").contains("\"ret\":0"));
        assertTrue(Host.post("login/mobilelogin", "userName=forgot1&password=new1").contains("\"ret\":1"));
    }

    @Test
    public void facebookLoginLogsIntoTheSdk() throws Exception {
        BrateVioActivity login = loginScreen();
        click(login, "btnFaceBook");
        Host.waitFor("facebook", login::isFinishing);
        assertTrue(ShadowPlatformSDK.calls.contains("onLoginSuccess"));
        // The Facebook account is stored on the server under fb_ plus the local identity's id.
        assertEquals(Host.server().uidOf("fb_" + LocalIdentity.ID), PlatformSDK.m_PlatformUserID);
        assertEquals(UserInfo.LOGIN_TYPE_FACEBOOK, stored(login).getLoginModel());
    }

    @Test
    public void thirdLoginPageHandsTheUserBackAndBothScreensClose() throws Exception {
        // Each row holds the button id, the path suffix and the expected login type, and both rows
        // run the same flow.
        Object[][] kinds = {{"btnGoole", "google", UserInfo.LOGIN_TYPE_GOOGLE}, {"btnAPP", "app", UserInfo.LOGIN_TYPE_176}};
        for (Object[] kind : kinds) {
            BrateVioActivity login = loginScreen();
            click(login, (String) kind[0]);
            BrateVioActivity third = Host.next(login);
            ThirdLoginFragment page = (ThirdLoginFragment) third.getCurrentFragment();
            String path = "mobile/ThirdLogin/" + kind[1];
            // The third login screen loads the server's page for that kind into its WebView.
            assertEquals(Host.server().getBaseUrl() + path, shadowOf(page.getWebView()).getLastLoadedUrl());

            // the page's script: POST thirdId, then hand the answer's data to the interface
            String data = JSON.parseObject(Host.post(path, "thirdId=player7")).getString("data");
            ((ThirdLoginFragment.LoginJavascriptInterface) shadowOf(page.getWebView())
                    .getJavascriptInterface("BrateVio")).onLoginResult(data);
            // Idling lets both screens act on the result before they are checked.
            Host.idle();
            assertTrue(third.isFinishing() && login.isFinishing());
            // The server names the account kind_thirdId, for example google_player7.
            assertEquals(Host.server().uidOf(kind[1] + "_player7"), PlatformSDK.m_PlatformUserID);
            assertEquals(kind[2], stored(login).getLoginModel());
        }
    }
}

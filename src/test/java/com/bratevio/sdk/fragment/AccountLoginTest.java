package com.bratevio.sdk.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.activity.BrateVioActivity;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.library.cache.ACache;
import com.bratevio.sdk.widget.dialog.HintDialog;
import com.miterix.android.PhoenixActivity;
import com.miterix.android.ShadowPlatformSDK;
import com.miterix.platformsdk.PlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account login, and phone + SMS code login with its agreement page (login through BrateVioHttpApi). */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    private static String text(View root, String id) {
        return ((TextView) Host.view(root, id)).getText().toString();
    }

    @Test
    public void accountLoginShowsTheHintClosesAndIsRememberedNextTime() throws Exception {
        Host.post("register/mobileregister", "userName=scr_login&password=pw123456");
        String uid = Host.server().uidOf("scr_login");
        Host.post("mobile/user/sendMessage", "uid=" + uid + "&phone=0911000101&type=2");
        Host.post("mobile/user/bindPhone", "uid=" + uid + "&phone=0911000101&code="
                + Host.server().lastSmsCode("0911000101"));
        PhoenixActivity game = Host.startGame();
        BrateVioActivity login = Host.next(game);
        Host.type(login, "etLogin", "scr_login");
        Host.type(login, "etPwd", "pw123456");
        Host.view(login, "btnLogin").performClick();
        Host.waitFor("hint", () -> ShadowDialog.getLatestDialog() instanceof HintDialog);

        assertEquals("scr_login", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tvUserName"));
        assertFalse(login.isFinishing());
        Host.advance(2000);
        assertTrue(login.isFinishing());

        BrateVioActivity.startCommonActivity(game, LoginFragment.class, null);
        BrateVioActivity again = Host.next(game);
        View page = again.getWindow().getDecorView();
        assertEquals("scr_login", text(page, "etLogin"));
        assertEquals("pw123456", text(page, "etPwd"));
        AutoCompleteTextView name = Host.view(again, "etLogin");
        name.setText("");
        Host.type(again, "etPwd", "");
        Host.view(again, "rlMoreUserName").performClick();
        assertTrue(name.isPopupShowing());
        assertEquals("scr_login", name.getAdapter().getItem(0));
        pick(name, 0);
        assertEquals("scr_login", text(page, "etLogin"));
        assertEquals("pw123456", text(page, "etPwd"));
    }

    private static void pick(AutoCompleteTextView name, int position) {
        ListView drop = ((ListPopupWindow) ReflectionHelpers.getField(name, "mPopup")).getListView();
        drop.performItemClick(drop.getAdapter().getView(position, null, drop), position, position);
    }

    private static void login(String name, String password) throws Exception {
        BrateVioActivity login = Host.next(Host.startGame());
        Host.type(login, "etLogin", name);
        Host.type(login, "etPwd", password);
        Host.view(login, "btnLogin").performClick();
        Host.waitFor("onLoginSuccess", () -> ShadowPlatformSDK.calls.contains("onLoginSuccess"));
    }

    @Test
    public void rememberedAccountsKeepEachNameWithItsNewestPassword() throws Exception {
        Host.post("register/mobileregister", "userName=list_user&password=pw123456");
        Host.post("register/mobileregister", "userName=list_use&password=pw123456");
        login("list_user", "pw123456");
        login("list_use", "pw123456");
        String uid = Host.server().uidOf("list_user");
        Host.post("mobile/user/modifyPassword", "uid=" + uid + "&oldPassword=pw123456&newPassword=pw%3A1%2C2");
        login("list_user", "pw:1,2");

        BrateVioActivity again = Host.next(Host.startGame());
        AutoCompleteTextView name = Host.view(again, "etLogin");
        Host.type(again, "etPwd", "");
        Host.view(again, "rlMoreUserName").performClick();
        assertEquals("list_use", name.getAdapter().getItem(0));
        assertEquals("list_user", name.getAdapter().getItem(1));
        pick(name, 1);
        assertEquals("pw:1,2", text(again.getWindow().getDecorView(), "etPwd"));
    }

    @Test
    public void emptyFieldsAreRefusedUnsentAndAWrongPasswordGetsTheServersMessage() throws Exception {
        Host.post("register/mobileregister", "userName=scr_wrong&password=pw123456");
        BrateVioActivity login = Host.next(Host.startGame());
        Host.view(login, "btnLogin").performClick();
        assertEquals("請輸入手機號/用戶名", ShadowToast.getTextOfLatestToast());
        Host.type(login, "etLogin", "scr_wrong");
        Host.view(login, "btnLogin").performClick();
        assertEquals("請輸入密碼", ShadowToast.getTextOfLatestToast());
        assertNull(login.mDialog);

        Host.type(login, "etPwd", "wrong");
        Host.view(login, "btnLogin").performClick();
        Host.waitFor("refusal", () -> "密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(ACache.get(login).getAsString("autoUserName"));
        assertNull(ACache.get(login).getAsString("autoUserPwd"));
    }

    @Test
    public void smsCodeLogsInAndAWrongCodeGetsTheServersMessage() throws Exception {
        String phone = "0922000101";
        PhoenixActivity game = Host.startGame();
        BrateVioActivity login = Host.next(game);
        Host.view(login, "btnMobileRegister").performClick();
        Host.type(login, "etPhone", phone);
        Host.view(login, "btnObtianVerCode").performClick();
        Host.waitFor("code", () -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        String code = Host.server().lastSmsCode(phone);

        Host.type(login, "etVerCode", code.equals("000000") ? "111111" : "000000");
        Host.view(login, "btnLogin").performClick();
        Host.waitFor("refusal", () -> "驗證碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        Host.type(login, "etVerCode", code);
        Host.view(login, "btnLogin").performClick();
        Host.waitFor("login", login::isFinishing);
        assertEquals(Host.server().uidOf(phone), PlatformSDK.m_PlatformUserID);
    }

    @Test
    public void leavingBeforeTheSmsCodeIsSentKeepsTheAppAlive() throws Exception {
        PhoenixActivity game = Host.startGame();
        BrateVioActivity.startCommonActivity(game, MobileLoginFragment.class, null);
        ActivityController<BrateVioActivity> screen = Robolectric.buildActivity(BrateVioActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        Host.type(screen.get(), "etPhone", "0922000117");
        Host.view(screen.get(), "btnObtianVerCode").performClick();
        screen.pause().stop().destroy();
        Host.waitFor("code", () -> Host.server().lastSmsCode("0922000117") != null);
        Thread.sleep(500);
        Host.idle();
    }

    @Test
    public void agreementMustBeTickedAndItsPageShowsTheBackendsText() throws Exception {
        BrateVioActivity login = Host.next(Host.startGame());
        Host.view(login, "btnMobileRegister").performClick();
        Host.type(login, "etPhone", "0922000102");
        Host.type(login, "etVerCode", "123456");
        ((CheckBox) Host.view(login, "cbConfrimAgreement")).setChecked(false);
        Host.view(login, "btnLogin").performClick();
        assertEquals("請查看并同意協議", ShadowToast.getTextOfLatestToast());
        assertNull(login.mDialog);

        Host.view(login, "btnAgreement").performClick();
        BrateVioFragmentActivity page = Host.next(login);
        WebView web = Host.view(page, "webView");
        Host.waitFor("agreement", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用戶協議"));
    }
}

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
import com.bratevio.sdk.widget.dialog.HintDialog;
import com.miterix.android.PhoenixActivity;
import com.miterix.platformsdk.PlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 account login, J13 phone + SMS code login with its agreement page (issue 3: login through BrateVioHttpApi). */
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
        ListView drop = ((ListPopupWindow) ReflectionHelpers.getField(name, "mPopup")).getListView();
        drop.performItemClick(drop.getAdapter().getView(0, null, drop), 0, 0);
        assertEquals("scr_login", text(page, "etLogin"));
        assertEquals("pw123456", text(page, "etPwd"));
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

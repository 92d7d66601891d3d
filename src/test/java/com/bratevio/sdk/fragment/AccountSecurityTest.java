/*
 * Drives the account security screens on top of a logged-in game: changing the password, binding a
 * phone, then changing the bound phone. Each test logs a user in with Host.loginFromGame and opens
 * a fragment screen over the game. It types into views found by their id names, clicks, and checks
 * the toasts, the screen finishing and the stored UserInfo. Password checks end with direct
 * Host.post logins, so they prove the server itself took the new password.
 */
package com.bratevio.sdk.fragment;

import android.widget.TextView;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.library.base.LGFrameFragmentActivity;
import com.bratevio.sdk.manager.UserManager;
import com.miterix.android.PhoenixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password, bind phone and change the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() throws Exception {
        PhoenixActivity game = Host.loginFromGame("scr_pwd");
        BrateVioFragmentActivity screen = Host.open(game, ChagePwdFragment.class);
        Host.type(screen, "etOldPwd", "pw123456");
        Host.type(screen, "etNewPwdOne", "newpw111");
        // The second new password differs on purpose, so the first click must stop at the mismatch
        // check.
        Host.type(screen, "etNewPwdTwo", "newpw222");
        Host.view(screen, "btnChagePwd").performClick();
        assertEquals("兩次輸入的密碼不一致", ShadowToast.getTextOfLatestToast());
        // A null mDialog shows the mismatch stopped the click before the screen opened its dialog.
        assertNull(screen.mDialog);

        // Only the confirmation is retyped; the old password and the first new one stay as typed
        // above.
        Host.type(screen, "etNewPwdTwo", "newpw111");
        Host.view(screen, "btnChagePwd").performClick();
        // The screen finishes once the change succeeds, so waiting on isFinishing puts the toast
        // and server checks after the change.
        Host.waitFor("change", screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The old password must now be refused with the wrong-password message, while the new one
        // is accepted with ret 1.
        assertTrue(Host.post("login/mobilelogin", "userName=scr_pwd&password=pw123456").contains("密碼錯誤"));
        assertTrue(Host.post("login/mobilelogin", "userName=scr_pwd&password=newpw111").contains("\"ret\":1"));
    }

    @Test
    public void bindPhoneThenChangeItFromTheMaskedNumber() throws Exception {
        // The masked form checked later, 09****3456, keeps the first two and last four of these
        // ten digits.
        String phone = "0933123456";
        PhoenixActivity game = Host.loginFromGame("scr_bind");
        BrateVioFragmentActivity bind = Host.open(game, BindingMoblieFragment.class);
        Host.type(bind, "etBindingPhone", phone);
        Host.view(bind, "btnSendPIN").performClick();
        // The code is read from the test server only after the send toast shows, so lastSmsCode
        // gives this request's code.
        Host.waitFor("code", () -> "發送驗證碼成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.type(bind, "etBingdingPIN", Host.server().lastSmsCode(phone));
        Host.view(bind, "btnBinding").performClick();
        Host.waitFor("bind", bind::isFinishing);
        // Once binding finishes, the stored user must carry the new phone and the bound flag.
        UserInfo user = UserManager.getInstance().getUserInfo(game);
        assertEquals(phone, user.getPhone());
        assertTrue(user.isBindphone());

        BrateVioFragmentActivity change = Host.open(game, ChangeBindingMoblieFragment.class);
        // The change screen shows the bound phone masked and takes no new number, so the code
        // below goes to the phone already bound.
        assertEquals("09****3456", ((TextView) Host.view(change, "tvUserPhone")).getText().toString());
        // Clearing the toasts keeps the wait below from passing on the bind step's identical
        // message.
        ShadowToast.reset();
        Host.view(change, "btnSendPIN").performClick();
        Host.waitFor("code", () -> "發送驗證碼成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.type(change, "etBingdingPIN", Host.server().lastSmsCode(phone));
        Host.view(change, "btnBinding").performClick();
        Host.waitFor("unbind", change::isFinishing);
        // Finishing the unbind starts a fragment activity whose extra names BindingMoblieFragment,
        // so the user moves on to binding a phone again.
        assertEquals(BindingMoblieFragment.class.getName(),
                shadowOf(change).getNextStartedActivity().getStringExtra(LGFrameFragmentActivity.KEY_PACKAGENAME));
        // Unbinding clears the bound flag in the stored user.
        assertFalse(UserManager.getInstance().getUserInfo(game).isBindphone());
    }
}

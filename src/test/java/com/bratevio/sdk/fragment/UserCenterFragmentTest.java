/*
 * Tests the user center that the floating menu opens: account figures, daily sign-in, recharge and
 * gift records, logout, and the entries a guest sees. Each test logs in and passes the game to
 * openUserCenter, which clicks the floating menu's entry and takes the activity it starts.
 * register creates the account on the server and returns its uid, so records can be added before
 * the login.
 */
package com.bratevio.sdk.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.activity.BrateVioActivity;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.widget.floating.FloatingMenuView;
import com.bratevio.sdk.widget.floating.FloatingView;
import com.miterix.android.PhoenixActivity;
import com.miterix.android.ShadowPlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /**
     * The game activity of the running test, set by each test as it logs in.
     */
    private PhoenixActivity game;

    @Test
    public void showsTheAccountSignsInOnceADayAndListsItsRecords() throws Exception {
        String uid = register("uc_records");
        Host.server().addRecharge(uid, "一區", "60鑽石", "120", "Google Play");
        Activity center = openUserCenter(game = Host.login("uc_records"));
        List<String> texts = Host.texts(center.getWindow().getDecorView());
        // One recharge of 120 gives VIP1 with 120 of 500 shown, and the new account has 100
        // points.
        assertTrue(texts.toString(), texts.containsAll(List.of("uc_records", "VIP1", "120", "/500", "100禮券")));
        assertEquals("0", ((TextView) Host.view(center, "tvXdDot")).getText().toString());
        // The VIP bar's progress is the recharged amount, 120.
        assertEquals(120, ((ProgressBar) Host.view(center, "pbVipDot")).getProgress());
        // An account user sees no upgrade button.
        assertEquals(View.GONE, Host.view(center, "btnUpdate").getVisibility());

        Host.view(center, "btnSign").performClick();
        // Signing in adds 10 points, from 100 to 110, once the request returns.
        waitForText(center, "tvGiftDot", "110禮券");
        assertEquals("簽到成功,獲得10禮券", ShadowToast.getTextOfLatestToast());
        assertEquals(110, UserManager.getInstance().getUserInfo(center).getGiftdot());
        assertEquals("已簽到", ((TextView) Host.view(center, "btnSign")).getText().toString());
        Host.view(center, "btnSign").performClick();
        // A second sign-in the same day is refused, and the points stay at 110.
        Host.waitFor("refusal", () -> "簽到失敗,今天已簽到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("110禮券", ((TextView) Host.view(center, "tvGiftDot")).getText().toString());

        Host.view(center, "itPayList").performClick();
        Activity recharges = Host.next(center);
        // The recharge rows load after the screen opens; the row's status text shows they arrived.
        Host.waitFor("recharge rows", () -> Host.texts(recharges.getWindow().getDecorView()).contains("成功"));
        assertTrue(Host.texts(recharges.getWindow().getDecorView()).containsAll(List.of("儲值記錄", "一區", "120")));

        // Gift 1 costs 30, so the gift record shows 110 minus 30, that is 80 points, and lists
        // both the exchange and the sign-in.
        Host.post("mobile/gift/getGiftKey", "uid=" + uid + "&giftId=1");
        Host.view(center, "itGiftList").performClick();
        Activity gifts = Host.next(center);
        waitForText(gifts, "tvGiftDot", "80禮券");
        assertTrue(Host.texts(gifts.getWindow().getDecorView()).containsAll(List.of("兌換新手禮包", "-30禮券", "每日簽到", "+10禮券")));
    }

    @Test
    public void logoutClearsTheUserAndTellsTheGame() throws Exception {
        register("uc_logout");
        Activity center = openUserCenter(game = Host.login("uc_logout"));
        Host.view(center, "btnLogout").performClick();
        assertTrue(ShadowPlatformSDK.calls.contains("onPlatformLogout"));
        assertNull(UserManager.getInstance().getUserInfo(game));
        assertTrue(center.isFinishing());
        // Logout also hides the floating view.
        assertEquals(View.GONE, Host.window(FloatingView.class).getVisibility());
    }

    @Test
    public void guestEntriesOpenUpgradeBindPhoneAndVipExplanation() throws Exception {
        game = Host.startGame();
        BrateVioActivity login = Host.next(game);
        Host.view(login, "btnGuest").performClick();
        Host.waitFor("onLoginSuccess", () -> ShadowPlatformSDK.calls.contains("onLoginSuccess"));
        Activity center = openUserCenter(game);

        Host.view(center, "btnUpdate").performClick();
        BrateVioFragmentActivity upgrade = Host.next(center);
        // The upgrade entry opens the mobile login fragment in update mode.
        assertTrue(((MobileLoginFragment) upgrade.getCurrentFragment()).mIsUpdate);
        Host.view(center, "itBindPhone").performClick();
        assertTrue(((BrateVioFragmentActivity) Host.next(center)).getCurrentFragment() instanceof BindingMoblieFragment);
        Host.view(center, "imgExplain").performClick();
        // The VIP explanation opens AgreementFragment with mIsAgreement false.
        assertFalse(((AgreementFragment) ((BrateVioFragmentActivity) Host.next(center)).getCurrentFragment()).mIsAgreement);
    }

    private static String register(String name) throws Exception {
        Host.post("register/mobileregister", "userName=" + name + "&password=pw123456");
        return Host.server().uidOf(name);
    }

    /** 點懸浮選單的用戶中心 */
    private static Activity openUserCenter(PhoenixActivity game) throws Exception {
        // Host.window finds the floating menu window, and the user center that the click starts is
        // taken as the game's next activity.
        Host.window(FloatingMenuView.class).mRlUserCenter.performClick();
        return Host.next(game);
    }

    private static void waitForText(Activity activity, String id, String text) throws InterruptedException {
        // Polls the view by id until its text matches, since these labels change only after a
        // request.
        Host.waitFor(id + " " + text, () -> text.equals(((TextView) Host.view(activity, id)).getText().toString()));
    }
}

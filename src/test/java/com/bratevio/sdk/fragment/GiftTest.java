/*
 * Tests the gift center's two grids, exchange and gift box, against the test server. A successful
 * exchange opens a dialog with a key, and the dialog's button moves to the gift box, whose item
 * shows the same key and copies it to the clipboard. Host.server().answerNext replaces the next
 * answer of one endpoint; the last two tests use it for a gift list without rows and for a failed
 * page. The paging test fills the box with direct server calls before it logs in.
 */
package com.bratevio.sdk.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.widget.dialog.GiftCenterDialog;
import com.miterix.android.PhoenixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Gift shop: exchange points for a key, the gift box, copy. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** The row of the grid whose tvTitle is title, as the grid shows it. */
    private static View row(GridView grid, String title) {
        // Each row is built afresh from the adapter rather than taken from the grid's children, so
        // rows not yet laid out are found too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) Host.view(row, "tvTitle")).getText().toString())) {
                return row;
            }
        }
        // An unknown title fails the test here with its name, rather than later on a null view.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void exchangeShowsTheKeyWhichTheGiftBoxShowsAndCopies() throws Exception {
        PhoenixActivity game = Host.loginFromGame("scr_gift");
        BrateVioFragmentActivity screen = Host.open(game, GiftCenterFragment.class);
        GiftCenterFragment center = (GiftCenterFragment) screen.getCurrentFragment();
        // The adapter is set only after the gift list loads, so its presence means the grid is
        // filled.
        Host.waitFor("gifts", () -> center.mGiftExchangeFragment.mGiftListAdapter != null);
        GridView gifts = center.mGiftExchangeFragment.mGxdGridView;
        // A new account starts with 100 points.
        assertEquals("100禮券", ((TextView) Host.view(screen, "tvGift")).getText().toString());

        Host.view(row(gifts, "豪華禮包"), "btnExchange").performClick();
        // The deluxe gift costs more than the balance, so the exchange is refused before any
        // dialog opens.
        assertEquals("積分不足,兌換失敗", ShadowToast.getTextOfLatestToast());
        assertNull(screen.mDialog);

        Host.view(row(gifts, "新手禮包"), "btnExchange").performClick();
        // The key dialog opens only after the exchange request returns.
        Host.waitFor("key", () -> ShadowDialog.getLatestDialog() instanceof GiftCenterDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String key = ((TextView) Host.view(dialog, "tvCDKey")).getText().toString();
        // This button switches to the gift box tab, which then loads its items.
        Host.view(dialog, "btnLookBox").performClick();

        GridView box = center.mGiftSaveBoxFragment.mGxdGridView;
        // One exchange gives exactly one item in the box.
        Host.waitFor("gift box", () -> box.getAdapter() != null && box.getAdapter().getCount() == 1);
        View item = box.getAdapter().getView(0, null, box);
        assertEquals(key, ((TextView) Host.view(item, "tvKey")).getText().toString());
        Host.view(item, "btnCopy").performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGiftListTheServerLeftOutShowsTheEmptyGrid() throws Exception {
        PhoenixActivity game = Host.loginFromGame("scr_gift_none");
        // The next list answer holds only the user name and 77 points, with no gifts in it.
        Host.server().answerNext("mobile/gift/getGiftList", 1, "成功", "{\"username\":\"scr_gift_none\",\"giftdot\":77}");
        BrateVioFragmentActivity screen = Host.open(game, GiftCenterFragment.class);
        // The balance proves the partial answer was read, and the grid must stay visible with
        // nothing in it.
        Host.waitFor("balance", () -> "77禮券".equals(((TextView) Host.view(screen, "tvGift")).getText().toString()));
        GiftCenterFragment center = (GiftCenterFragment) screen.getCurrentFragment();
        assertEquals(View.VISIBLE, center.mGiftExchangeFragment.mGxdGridView.getVisibility());
    }

    @Test
    public void aFailedNextPageIsAskedAgainAndAnEmptyNextPageKeepsTheFullGiftBox() throws Exception {
        Host.post("register/mobileregister", "userName=scr_gift_pages&password=pw123456");
        String uid = Host.server().uidOf("scr_gift_pages");
        // Ten keys for gift 5 give a full first page in the gift box.
        for (int i = 0; i < 10; i++) {
            Host.post("mobile/gift/getGiftKey", "uid=" + uid + "&giftId=5");
        }
        BrateVioFragmentActivity screen = Host.open(Host.login("scr_gift_pages"), GiftCenterFragment.class);
        GiftCenterFragment center = (GiftCenterFragment) screen.getCurrentFragment();
        Host.waitFor("first pages", () -> center.mGiftExchangeFragment.mGiftListAdapter != null
                && center.mGiftSaveBoxFragment.mGiftBoxListAdapter != null);
        GridView gifts = center.mGiftExchangeFragment.mGxdGridView;
        // The first exchange page holds ten gifts, and selecting the last row asks for the next
        // page.
        assertEquals(10, gifts.getAdapter().getCount());
        // The next page request fails with the server-busy message.
        Host.server().answerNext("mobile/gift/getGiftList", 0, "伺服器忙碌", null);
        gifts.setSelection(9);
        Host.waitFor("failed page", () -> "伺服器忙碌".equals(ShadowToast.getTextOfLatestToast()));
        // Selecting the last row again asks once more for the page that failed, which brings the
        // eleventh gift.
        gifts.setSelection(9);
        Host.waitFor("page asked again", () -> gifts.getAdapter().getCount() == 11);

        Host.view(screen, "rbDepositBox").performClick();
        GiftBoxListFragment box = center.mGiftSaveBoxFragment;
        // Exactly ten items, a full page, so the box will ask for more.
        assertEquals(10, box.mGxdGridView.getAdapter().getCount());
        box.mGxdGridView.setSelection(9);
        // The wait ends when the box knows it is on the last page or has hidden its grid; the grid
        // must still be visible, so an empty next page cannot blank a full box.
        Host.waitFor("next page", () -> box.isLastPage || box.mGxdGridView.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, box.mGxdGridView.getVisibility());
    }
}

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

/** J20 gift shop: exchange points for a key, the gift box, copy. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** The row of the grid whose tvTitle is title, as the grid shows it. */
    private static View row(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) Host.view(row, "tvTitle")).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void exchangeShowsTheKeyWhichTheGiftBoxShowsAndCopies() throws Exception {
        PhoenixActivity game = Host.loginFromGame("scr_gift");
        BrateVioFragmentActivity screen = Host.open(game, GiftCenterFragment.class);
        GiftCenterFragment center = (GiftCenterFragment) screen.getCurrentFragment();
        Host.waitFor("gifts", () -> center.mGiftExchangeFragment.mGiftListAdapter != null);
        GridView gifts = center.mGiftExchangeFragment.mGxdGridView;
        assertEquals("100禮券", ((TextView) Host.view(screen, "tvGift")).getText().toString());

        Host.view(row(gifts, "豪華禮包"), "btnExchange").performClick();
        assertEquals("積分不足,兌換失敗", ShadowToast.getTextOfLatestToast());
        assertNull(screen.mDialog);

        Host.view(row(gifts, "新手禮包"), "btnExchange").performClick();
        Host.waitFor("key", () -> ShadowDialog.getLatestDialog() instanceof GiftCenterDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String key = ((TextView) Host.view(dialog, "tvCDKey")).getText().toString();
        Host.view(dialog, "btnLookBox").performClick();

        GridView box = center.mGiftSaveBoxFragment.mGxdGridView;
        Host.waitFor("gift box", () -> box.getAdapter() != null && box.getAdapter().getCount() == 1);
        View item = box.getAdapter().getView(0, null, box);
        assertEquals(key, ((TextView) Host.view(item, "tvKey")).getText().toString());
        Host.view(item, "btnCopy").performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

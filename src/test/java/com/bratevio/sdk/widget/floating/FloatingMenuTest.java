/*
 * Drives the floating menu against the test host in one run, because each step needs the login and
 * the windows left by the step before it. A user is registered with one unread message and then
 * logged in from the game. The test checks the badge, then that each menu row opens its fragment
 * screen and hides the menu. It then checks that a drag docks the button at the left or right
 * edge, that reading the message clears both badges, and that removeAllWindow removes a
 * controller's two windows.
 */
package com.bratevio.sdk.widget.floating;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.fragment.AwardCenterFragment;
import com.bratevio.sdk.fragment.CallCenterFragment;
import com.bratevio.sdk.fragment.GiftCenterFragment;
import com.bratevio.sdk.fragment.MessageFragment;
import com.bratevio.sdk.fragment.UserCenterFragment;
import com.bratevio.sdk.library.base.LGFrameFragmentActivity;
import com.bratevio.sdk.library.widget.listview.LGListView;
import com.miterix.android.PhoenixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating menu over the game after login. */
@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {

    /** Presses the button, drags it to x and lets go 150 ms later. */
    private static void drag(View button, float x) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // All three events use t as both down time and event time: down at (20, 20), then move and
        // up at (x, 300).
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 300, 0));
        Thread.sleep(150);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 300, 0));
        Host.idle();
    }

    @Test
    public void menuShowsAfterLoginWithTheBadgeOpensItsScreensAndDocks() throws Exception {
        Host.post("register/mobileregister", "userName=scr_float&password=pw123456");
        Host.server().addMessage(Host.server().uidOf("scr_float"), "公告", "內容");
        PhoenixActivity game = Host.loginFromGame("scr_float");
        FloatingView button = Host.window(FloatingView.class);
        FloatingMenuView menu = Host.window(FloatingMenuView.class);
        // The badge has to read 1, the count of the single message added for this user before
        // login.
        Host.waitFor("badge", () -> "1".equals(button.mTvPoint.getText().toString()));
        Host.advance(100);
        // the badge sits on the button; the button's window covers no more of the game than the button
        assertTrue(button.getWidth() > 0);
        // Equal right edges place the badge over the image's right side. Equal widths mean the
        // button's window is as wide as the image and no wider.
        assertEquals(button.mImgFloating.getRight(), button.mTvPoint.getRight());
        assertEquals(button.mImgFloating.getWidth(), button.getWidth());

        // screens[i] is the screen expected for rows[i], so the two arrays must stay in the same
        // order. For example, the invite row opens AwardCenterFragment and the service row opens
        // CallCenterFragment.
        Class<?>[] screens = {MessageFragment.class, GiftCenterFragment.class, AwardCenterFragment.class,
                CallCenterFragment.class, UserCenterFragment.class};
        View[] rows = {menu.mRlMessage, menu.mRlGift, menu.mRlInvite, menu.mRlService, menu.mRlUserCenter};
        for (int i = 0; i < rows.length; i++) {
            // The previous pass left the menu GONE, so each pass clicks the button first to show
            // the menu again.
            button.performClick();
            rows[i].performClick();
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so
            // each pass reads only the intent its own row started.
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getStringExtra(LGFrameFragmentActivity.KEY_PACKAGENAME));
            assertEquals(View.GONE, menu.getVisibility());
        }

        int width = game.getResources().getDisplayMetrics().widthPixels;
        // With a width of 1000 the button is released at x 300 and then at x 700. The first
        // release must dock it at x 0 or less, the second at x equal to the full width.
        drag(button, width * 0.3f);
        assertTrue(((WindowManager.LayoutParams) button.getLayoutParams()).x <= 0);
        drag(button, width * 0.7f);
        assertEquals(width, ((WindowManager.LayoutParams) button.getLayoutParams()).x);

        // reading the only message hides the badge on the button and in the menu
        BrateVioFragmentActivity messages = Host.open(game, MessageFragment.class);
        LGListView list = Host.view(messages, "lgListView");
        Host.waitFor("message list", () -> list.getData().size() == 1);
        // Clicking list position 1 is expected to read the only message. After that, both the
        // button's badge and the menu's badge must be GONE.
        list.performItemClick(null, 1, 0);
        assertEquals(View.GONE, button.mTvPoint.getVisibility());
        assertEquals(View.GONE, menu.mTvPoint.getVisibility());

        // removeAllWindow leaves neither the button's nor the menu's window behind
        FloatingViewController controller = new FloatingViewController(game);
        controller.showFloattingView();
        controller.removeAllWindow();
        Host.idle();
        assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(controller.mFloatingView));
        assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(controller.mFloatingMenuView));
    }
}

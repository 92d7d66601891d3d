package com.bratevio.sdk.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.base.BrateVioFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J21 award center: share and invite rows, share through Facebook, draw once. */
@RunWith(RobolectricTestRunner.class)
public class AwardCenterTest {

    @Test
    public void shareThenDrawOnceAndInvitesBelowTheirTargetStayDisabled() throws Exception {
        BrateVioFragmentActivity screen = Host.open(Host.loginFromGame("scr_award"), AwardCenterFragment.class);
        LinearLayout rows = Host.view(screen, "llAwardCenter");
        Host.waitFor("rows", () -> rows.getChildCount() == 3);
        View share = rows.getChildAt(0);
        assertTrue(((TextView) Host.view(share, "tvName")).getText().toString().startsWith("每日分享遊戲到Facebook"));
        assertEquals("邀請1位好友,領取20禮券", ((TextView) Host.view(rows.getChildAt(1), "tvName")).getText().toString());
        assertFalse(Host.view(rows.getChildAt(1), "btnDraw").isEnabled());
        assertTrue(Host.view(share, "btnDraw").isEnabled());

        ByteArrayOutputStream printed = Host.printed();
        Host.view(share, "btnShare").performClick();
        Host.waitFor("share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // the backend logs the share record once it has stored it; the draw needs it
        Host.waitFor("share record", () -> printed.toString().contains("POST /mobile/event/shareRecord -> ret 1"));
        Host.view(share, "btnDraw").performClick();
        Host.waitFor("draw", () -> "領取成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitFor("reload", () -> rows.getChildCount() == 3 && rows.getChildAt(0) != share);
        assertFalse(Host.view(rows.getChildAt(0), "btnDraw").isEnabled());
    }
}

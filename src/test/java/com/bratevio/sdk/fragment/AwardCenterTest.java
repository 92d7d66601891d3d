/*
 * Checks the award center screen and the invite adapter. The first test waits for the three award
 * rows of a logged-in user and checks that draw buttons stay disabled until their condition is
 * met. It then shares, waits for the rows to be rebuilt and draws the share award. The second test
 * uses InviteAdapter on its own and checks that new data drops the earlier checks.
 */
package com.bratevio.sdk.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.adapter.InviteAdapter;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.bean.FaceBookFriend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Award center: share and invite rows, draw after sharing on Facebook, the friends to invite. */
@RunWith(RobolectricTestRunner.class)
public class AwardCenterTest {

    @Test
    public void shareThenDrawAndInvitesBelowTheirTargetStayDisabled() throws Exception {
        BrateVioFragmentActivity screen = Host.open(Host.loginFromGame("scr_award"), AwardCenterFragment.class);
        LinearLayout rows = Host.view(screen, "llAwardCenter");
        // The rows fill in after the award list loads; the test expects exactly three.
        Host.waitFor("rows", () -> rows.getChildCount() == 3);
        View share = rows.getChildAt(0);
        assertTrue(((TextView) Host.view(share, "tvName")).getText().toString().startsWith("每日分享遊戲到Facebook"));
        assertEquals("邀請1位好友,領取20禮券", ((TextView) Host.view(rows.getChildAt(1), "tvName")).getText().toString());
        // The invite row targets one friend and none has been invited, so its draw button is
        // disabled.
        assertFalse(Host.view(rows.getChildAt(1), "btnDraw").isEnabled());
        assertFalse(Host.view(share, "btnDraw").isEnabled());

        // Before sharing, the share row's draw button is off; the click goes to its share button.
        Host.view(share, "btnShare").performClick();
        Host.waitFor("share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // the stored share record reloads the rows
        Host.waitFor("reload", () -> rows.getChildCount() == 3 && rows.getChildAt(0) != share);
        View shared = rows.getChildAt(0);
        // The share is now recorded, so the rebuilt share row enables its draw button.
        assertTrue(Host.view(shared, "btnDraw").isEnabled());
        Host.view(shared, "btnDraw").performClick();
        Host.waitFor("draw", () -> "領取成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewFriendListDropsTheFriendsCheckedInTheEarlierOne() throws Exception {
        InviteAdapter adapter = new InviteAdapter(Host.startGame());
        adapter.setDatas(friends("Amy", "Ben", "Cat"));
        // The view for position 2 is built with no convert view or parent, and clicking it checks
        // Cat.
        adapter.getView(2, null, null).performClick();
        assertEquals("Cat", adapter.getCheckedFriends().get(0).getName());
        adapter.setDatas(friends("Dan"));
        // After new data the checked list is null rather than empty.
        assertNull(adapter.getCheckedFriends());
    }

    /**
     * Builds friends that have only their name set.
     */
    private static List<FaceBookFriend> friends(String... names) {
        List<FaceBookFriend> friends = new ArrayList<FaceBookFriend>();
        for (String name : names) {
            FaceBookFriend friend = new FaceBookFriend();
            friend.name = name;
            friends.add(friend);
        }
        return friends;
    }
}

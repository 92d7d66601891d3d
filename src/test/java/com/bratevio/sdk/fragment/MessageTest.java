/*
 * Checks the message list, its paging, the detail screen and the unread count. Before login the
 * server gets a welcome message and then eleven numbered ones, twelve and all unread. The list
 * shows the newest first, and scrolling to its end loads the rest. Clicking a row lowers the
 * unread count at once and starts the detail screen, which shows the title and loads the HTML body
 * into its WebView.
 */
package com.bratevio.sdk.fragment;

import android.webkit.WebView;
import android.widget.TextView;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.base.BrateVioFragmentActivity;
import com.bratevio.sdk.bean.Message;
import com.bratevio.sdk.library.widget.listview.LGListView;
import com.bratevio.sdk.manager.MessageManager;
import com.miterix.android.PhoenixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: list, second page, detail and the unread count (LGListView paging). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void secondPageAppendsAndOpeningAMessageShowsItAndLowersTheUnreadCount() throws Exception {
        Host.post("register/mobileregister", "userName=scr_msg&password=pw123456");
        String uid = Host.server().uidOf("scr_msg");
        Host.server().addMessage(uid, "歡迎加入", "<p>歡迎</p>");
        for (int i = 1; i <= 11; i++) {
            Host.server().addMessage(uid, "消息" + i, "<p>內容" + i + "</p>");
        }
        PhoenixActivity game = Host.loginFromGame("scr_msg");
        // The unread count loads after login, before any screen opens.
        Host.waitFor("unread count", () -> MessageManager.getInstance().unReadMessageCount == 12);
        BrateVioFragmentActivity screen = Host.open(game, MessageFragment.class);
        LGListView list = Host.view(screen, "lgListView");
        // The first page holds at least ten, newest first.
        Host.waitFor("first page", () -> list.getData().size() >= 10);
        assertEquals("消息11", ((Message) list.getData().get(0)).getTitle());

        // Selecting the last row asks for the next page.
        list.setSelection(list.getCount() - 1);
        Host.waitFor("second page", () -> list.getData().size() == 12);
        List<?> data = list.getData();
        // Worked order: 消息11 down to 消息2 fill indices 0 to 9, then 消息1 and last the welcome
        // message, the oldest.
        assertEquals("消息2", ((Message) data.get(9)).getTitle());
        assertEquals("消息1", ((Message) data.get(10)).getTitle());
        assertTrue(((Message) data.get(11)).getTitle().startsWith("歡迎加入"));

        // Clicking position 1 opens 消息11, the first item in the data.
        list.performItemClick(null, 1, 0);
        // The count falls from 12 to 11 on the click, before the detail has loaded.
        assertEquals(11, MessageManager.getInstance().unReadMessageCount);
        BrateVioFragmentActivity detail = Host.next(screen);
        TextView title = Host.view(detail, "tvTitle");
        Host.waitFor("detail", () -> "消息11".equals(title.getText().toString()));
        WebView web = Host.view(detail, "webView");
        // The body goes to the WebView as raw HTML through loadDataWithBaseURL.
        assertEquals("<p>內容11</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}

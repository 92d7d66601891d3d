/*
 * Exercises the customer service screen reached from a logged-in game: the FAQ tab, the submit
 * form with its field checks and screenshot, and the records tab with a question's detail, reply
 * and follow-up. open logs a user in and keeps the game activity in a field, so reopen can start
 * the screen again for the same user. pickScreenshot answers the gallery request with a real PNG
 * written to the cache dir. submit fills both fields before it clicks. Afterwards the tests read
 * the server's view of the question through Host.post.
 */
package com.bratevio.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bratevio.sdk.Host;
import com.miterix.android.PhoenixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer service screen as the floating menu opens it, after a login from the game. */
@RunWith(RobolectricTestRunner.class)
public class CallCenterTest {

    /**
     * Set by open and read by reopen, so reopen works only after open in the same test.
     */
    private PhoenixActivity game;

    /** Registers name, logs in from the game and opens the customer service screen. */
    private Activity open(String name) throws Exception {
        game = Host.loginFromGame(name);
        return reopen();
    }

    private Activity reopen() throws Exception {
        return Host.open(game, CallCenterFragment.class);
    }

    /** Picks a small PNG in the gallery the submit page opened; waits until the thumbnail shows it. */
    private void pickScreenshot(Activity cs, String fileName) throws Exception {
        Host.view(cs, "rlAddShootme").performClick();
        // The click must have started an activity for result; this intent is needed to send the
        // result back.
        ShadowActivity.IntentForResult pick = shadowOf(cs).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = new File(cs.getCacheDir(), fileName);
        // A 40x30 bitmap gives a width the wait below can recognise, so the thumbnail is known to
        // be this file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers the file URI as the gallery's result, the same way a picker returns data.
        shadowOf(cs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The thumbnail appears after the result, so the test polls until the view exists and
        // holds a bitmap 40 pixels wide.
        Host.waitFor("screenshot", () -> {
            ImageView img = Host.view(cs, "imgShootme");
            return img != null && img.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 40;
        });
    }

    /**
     * Sets both fields and clicks without waiting; callers check the toast themselves.
     */
    private void submit(Activity cs, String title, String desc) {
        ((EditText) Host.view(cs, "etQuestion")).setText(title);
        ((EditText) Host.view(cs, "etQuestionDesc")).setText(desc);
        Host.view(cs, "btnSumbit").performClick();
    }

    @Test
    public void faqAndSubmitRefusingEmptyFieldsAndDroppingADeletedScreenshot() throws Exception {
        Activity cs = open("cs_user1");
        // The FAQ loads first when the screen opens; seeing one known question shows it arrived.
        Host.waitFor("FAQ", () -> Host.texts(cs.getWindow().getDecorView()).contains("忘記密碼怎麼辦?"));
        Host.view(cs, "rbSubmit").performClick();

        // With both fields empty, the title is checked first.
        submit(cs, "", "");
        assertEquals("請輸入問題標題", ShadowToast.getTextOfLatestToast());
        // A description of one space is refused with the same message as an empty one.
        submit(cs, "儲值未到帳", " ");
        assertEquals("請輸入問題描述", ShadowToast.getTextOfLatestToast());

        pickScreenshot(cs, "deleted.png");
        Host.view(cs, "imgDelete").performClick();
        // Deleting removes the thumbnail view itself, so the question below goes without an image.
        assertNull(Host.view(cs, "imgShootme"));
        submit(cs, "儲值未到帳", "昨天儲值了100元");
        Host.waitFor("submit", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit clears both fields.
        assertEquals("", ((EditText) Host.view(cs, "etQuestion")).getText().toString());
        assertEquals("", ((EditText) Host.view(cs, "etQuestionDesc")).getText().toString());

        String uid = "uid=" + Host.server().uidOf("cs_user1");
        String records = Host.post("mobile/service/myQuestion", uid);
        // Splitting on the "id" key gives one more piece than there are matches, so this checks
        // for exactly one question.
        assertEquals(1, records.split("\"id\"").length - 1);
        // The greedy pattern keeps the value of the last "id" field, which with one record is the
        // question's id.
        String id = records.replaceAll("(?s).*\"id\":\"([^\"]+)\".*", "$1");
        String detail = Host.post("mobile/service/questionDetail", uid + "&questionId=" + id);
        // The detail must already hold the server's reply text.
        assertTrue(detail, detail.contains("我們已收到您的問題,"));
    }

    @Test
    public void screenshotQuestionShowsInMyRecordsWithItsReplyAndTakesAFollowUp() throws Exception {
        Activity first = open("cs_user2");
        pickScreenshot(first, "shot.png");
        submit(first, "登入閃退", "打開遊戲就閃退");
        Host.waitFor("submit", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit also drops the picked screenshot.
        assertNull(Host.view(first, "imgShootme"));
        // Finishing and reopening makes the record below come from the server, not from this
        // screen's state.
        first.finish();

        Activity cs = reopen();
        Host.view(cs, "rbRecord").performClick();
        ListView list = Host.view(Host.view(cs, "callcenterContainer"), "lgListView");
        Host.waitFor("records", () -> Host.texts(cs.getWindow().getDecorView()).contains("登入閃退"));
        // Idling lets the list lay out its children before one is clicked.
        Host.idle();
        // Clicking position 1 opens the detail of the submitted question inside the same screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The reply mentions the screenshot, so its text shows this question's detail has loaded.
        Host.waitFor("reply", () -> Host.texts(cs.getWindow().getDecorView()).toString().contains("及截圖"));
        View detail = Host.view(cs, "llQuestionDetail");
        // Title and description appear as one text joined by a newline.
        assertTrue(Host.texts(detail).contains("登入閃退\n打開遊戲就閃退"));
        assertTrue(Host.texts(detail).contains("cs_user2"));

        ((EditText) Host.view(cs, "etQuestionContent")).setText("重裝後還是閃退");
        Host.view(cs, "btnRecoedSumbit").performClick();
        Host.waitFor("follow-up", () -> Host.texts(detail).contains("重裝後還是閃退")
                && Host.texts(detail).toString().contains("已收到您的補充說明"));
        // Sending a follow-up clears its input.
        assertEquals("", ((EditText) Host.view(cs, "etQuestionContent")).getText().toString());

        // Back first closes the detail view, and the activity stays open.
        cs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        assertNull(Host.view(cs, "llQuestionDetail"));
        assertFalse(cs.isFinishing());
    }
}

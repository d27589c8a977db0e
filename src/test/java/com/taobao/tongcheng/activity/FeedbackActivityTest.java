/*
 * Opens feedback from the settings screen of a signed-in user and posts it against a local
 * gateway. The gateway's stored answer accepts one content and app type only. The tests then check
 * the toast and whether the screen closes. A second test covers the refusal of blank text and the
 * remaining-characters counter, which stops at 500. Each test gets a fresh gateway folder from
 * TemporaryFolder and stops the host at the end.
 */
package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Feedback from the settings screen, posted to com.taobao.client.user.feedback. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedbackActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        AppHost.listAppProcess();
        data = tmp.newFolder("gw");
        // Answer files sit in this folder, each named after the API it answers.
        host.startGateway(data);
        // Only feedback with this content and app type is answered; anything else fails.
        Files.writeString(new File(data, "com.taobao.client.user.feedback.json").toPath(),
                "[{\"params\":{\"content\":\"Receipts are cut off\",\"appType\":\"ddzg_android\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]",
                StandardCharsets.UTF_8);
        AppHost.signIn("shopkeeper");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Clicks the feedback option of the settings screen and returns the screen that settles on
     * top, failing with that screen's text if it is not FeedbackActivity.
     */
    private Activity openFeedback() {
        Activity more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        host.settle();
        more.findViewById(R.id.more_feedback).performClick();
        Activity feedback = host.settle();
        assertTrue(String.valueOf(feedback), feedback instanceof FeedbackActivity);
        return feedback;
    }

    @Test
    public void feedbackIsSentAndThePageCloses() {
        Activity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.feedback_main_content)).setText("  Receipts are cut off ");
        shadowOf(feedback).clickMenuItem(R.id.menu_feedback_post);
        host.settle();
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_post_hint_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsToldAndLongFeedbackIsCutAt500() {
        Activity feedback = openFeedback();
        EditText content = (EditText) feedback.findViewById(R.id.feedback_main_content);
        TextView left = (TextView) feedback.findViewById(R.id.feedback_content_left_letters);

        // Spaces alone count as empty: the post is refused with a toast and the screen stays open.
        content.setText("   ");
        shadowOf(feedback).clickMenuItem(R.id.menu_feedback_post);
        host.settle();
        assertFalse(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_tip_content_empty), ShadowToast.getTextOfLatestToast());

        // 499 characters leave a count of 1, shown as the number followed by the one_word string.
        content.setText("a".repeat(499));
        assertEquals("1" + feedback.getString(R.string.one_word), left.getText().toString());
        // Appending two characters to 499 would give 501, yet 500 is asserted, so the field drops
        // what goes past its limit and the counter reads 0.
        content.append("bc");
        assertEquals(500, content.getText().length());
        assertEquals("0" + feedback.getString(R.string.one_word), left.getText().toString());
    }
}

/*
 * Drives the settings screen under Robolectric against a local gateway. Setup starts the gateway
 * in a temporary folder, writes the personal-info reply and signs in as "shopkeeper". The test
 * checks that the user name and version appear, then clicks each row and reads the Intent that
 * click started. Logout is clicked last because it finishes the screen and ends the session, which
 * the clicks before it still need.
 */
package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import unnamed.LoginHelper;

/** The settings screen as the main screen's menu opens it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MoreActivityTest {

    /**
     * A fresh folder per test, deleted afterwards, so gateway replies written by one test never
     * reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.listAppProcess();
        // The gateway must be started on this folder before the reply file is written into it on
        // the next line.
        File data = tmp.newFolder("gw");
        host.startGateway(data);
        // The reply list is written straight into the gateway folder under the API name plus
        // ".json". Its picture URL is built from the gateway's own url, so the picture request
        // also goes to this local server.
        Files.writeString(new File(data, "mtop.life.diandian.getMyPersonalInfo.json").toPath(),
                "[{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"pic\":\"" + host.gateway.url() + "/files/me.png\"}}]",
                StandardCharsets.UTF_8);
        AppHost.signIn("shopkeeper");
    }

    @After
    public void tearDown() {
        // Runs after every test, even one whose assertion failed, so the gateway never outlives
        // its test.
        host.stop();
    }

    /**
     * performClick runs the row's listener at once. getNextStartedActivity then takes the next
     * started Intent the shadow application has not yet handed out, so each call must follow
     * exactly one start. If a row started nothing it returns null, and the caller's getComponent
     * throws.
     */
    private Intent clicked(Activity more, int row) {
        more.findViewById(row).performClick();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsShowTheUserAndOpenEachSetting() {
        Activity more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        host.settle();
        List<String> texts = AppHost.texts(more);
        assertTrue(texts.toString(), texts.contains("shopkeeper"));
        // The version line is the formatted version_num string with "1.0.0" as its argument, not
        // the raw resource text.
        assertTrue(texts.toString(), texts.contains(more.getString(R.string.version_num, "1.0.0")));

        assertEquals(PrinterActivity.class.getName(), clicked(more, R.id.more_printer).getComponent().getClassName());
        assertEquals(VoiceActivity.class.getName(), clicked(more, R.id.more_voice).getComponent().getClassName());
        assertEquals(NoDisturbActivity.class.getName(), clicked(more, R.id.more_no_disturb).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), clicked(more, R.id.more_feedback).getComponent().getClassName());
        Intent help = clicked(more, R.id.more_optionhelp);
        assertEquals(BrowserActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://h5.shop.example/channel/act/dd/help.html", help.getStringExtra("Uri"));
        Intent about = clicked(more, R.id.about_introduce_block);
        assertEquals("http://h5.shop.example/channel/act/dd/intro.html", about.getStringExtra("Uri"));
        Intent dial = clicked(more, R.id.more_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // Logout comes last: it finishes the screen, and every row clicked before it needs the
        // screen and the session.
        Intent login = clicked(more, R.id.action_logout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(more.isFinishing());
        // The session id is gone once logout has run.
        assertNull(LoginHelper.getSid());
    }
}

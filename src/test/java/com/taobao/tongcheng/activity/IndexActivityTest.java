/*
 * Signs in a main account, serves one banner entry from a local gateway and opens the older store
 * screen. It checks that both tabs and the banner title are shown, and that clicking the banner
 * starts the browser on the banner's link. The session and the account are set directly through
 * LoginHelper and AccountManager, not through the login screen.
 */
package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.LoginOutput;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginHelper;

/** The older store screen (the push fallback): its shop and store tabs and the banner. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aMainAccountSeesBothTabsAndTheBannerOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = tmp.newFolder("gw");
        // One acts-info entry without params: its title is what the screen must show, and its
        // actionLink is what the banner click must pass on.
        Files.write(new File(dir, "mtop.life.diandian.getActsInfo.json").toPath(),
                ("[{\"params\": {}, \"ret\": [\"SUCCESS::ok\"], \"data\": {\"model\": ["
                        + "{\"title\": \"Spring offers for shops\", \"actionLink\": \"https://shop.example/acts/1\"}]}}]")
                        .getBytes(StandardCharsets.UTF_8));
        host.startGateway(dir);
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setUserId("42");
        login.setNick("owner");
        // Stores the session before the screen opens, so the screen starts for a signed-in user.
        LoginHelper.onLogin(login);
        AccountOption account = new AccountOption();
        // Account type 1 with status 1 is the main account, which is expected to see both the
        // takeout and the order tab.
        account.setAccountType(1);
        account.setStatus(1);
        AccountManager.getInstance().setAccount(account);

        Activity index = host.start(new Intent(app, IndexActivity.class));
        host.settle();

        List<String> texts = AppHost.texts(index);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.mystore_page_takeout)));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.mystore_page_order)));
        assertTrue(texts.toString(), texts.contains("Spring offers for shops"));

        index.findViewById(R.id.bannerView).performClick();
        // Reads the intent the banner click handed to the application without running the started
        // screen; its Uri extra carries the link.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://shop.example/acts/1", next.getStringExtra("Uri"));
    }
}

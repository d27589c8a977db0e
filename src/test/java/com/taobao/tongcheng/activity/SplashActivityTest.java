/*
 * Follows launch from the splash screen. On a first run it shows the intro; on later runs it goes
 * to login when signed out or offline. With a saved token it auto-logs in and, depending on the
 * autoLogin and account-info replies, goes to main, to settle or back to login. Setup logs out and
 * clears every preference, so each test starts as a first run; introShown and savedToken lay down
 * the state a later run finds.
 */
package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.datalogic.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AccountManager;
import unnamed.LoginHelper;
import unnamed.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        LoginHelper.onLogout();
        // commit writes synchronously, so the cleared preferences are in place before the gateway
        // starts and the test runs.
        PrefUtil.getPreferences().edit().clear().commit();
        data = tmp.newFolder("gateway");
        host.startGateway(data);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void introShown() {
        // The key carries the current version name, so the flag counts only for this version.
        PrefUtil.getPreferences().edit().putBoolean("SP_KEY_INTRO_HAS_SHOWN_" + GlobalConfig.getVersionName(), true).commit();
    }

    /**
     * Stores username "shop1" and token "tok-1"; the autoLogin replies below match on that token.
     */
    private void savedToken() {
        User user = LoginHelper.getUser();
        user.setUsername("shop1");
        user.setToken("tok-1");
        LoginHelper.saveUser(user);
    }

    @Test
    public void firstRunShowsIntroAndItsLastPageReturnsToTheSplash() {
        Activity intro = host.launch();
        assertEquals(IntroShowActivity.class, intro.getClass());

        ViewPager pager = (ViewPager) intro.findViewById(com.taobao.tongcheng.R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages (index 2) without animation; settle lets its views
        // be laid out before they are searched.
        pager.setCurrentItem(2, false);
        host.settle();
        ViewGroup pages = pager;
        boolean clicked = false;
        // The pager's children are not in adapter order, so every child is tried. The loop stops
        // at the first one that has a click listener and whose performClick returns true.
        for (int i = 0; i < pages.getChildCount() && !clicked; i++) {
            clicked = pages.getChildAt(i).hasOnClickListeners() && pages.getChildAt(i).performClick();
        }
        assertTrue("the last page takes a tap", clicked);

        Activity top = host.settleOn(LoginActivity.class);
        assertTrue(intro.isFinishing());
        // The third screen host started, after the first splash and the intro, must be a splash
        // again: the intro returns to the splash rather than going straight to login.
        assertEquals(SplashActivity.class, host.started.get(2).get().getClass());
        // the flag is kept: the splash goes on, signed out, to the login screen
        assertEquals(LoginActivity.class, top.getClass());
    }

    @Test
    public void laterRunSignedOutReachesLogin() {
        introShown();
        host.launch();
        assertEquals(LoginActivity.class, host.settleOn(LoginActivity.class).getClass());
    }

    @Test
    public void offlineSaysSoAndGoesToLogin() {
        introShown();
        savedToken();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(cm).setActiveNetworkInfo(null);

        host.launch();

        assertEquals(LoginActivity.class, host.settleOn(LoginActivity.class).getClass());
        assertEquals(host.top().getString(R.string.network_error_check_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTokenAutoLogsInAndReachesMain() throws Exception {
        introShown();
        savedToken();
        host.answer("mtop.common.getTimestamp", "[{\"data\": {\"timeStamp\": \"1700000000123\"}}]");
        // Matches only a request carrying token "tok-1". The reply's sid "sid-9" is what the
        // account-info reply below expects in its params.
        host.answer("com.taobao.client.sys.autoLogin", "[{\"params\": {\"token\": \"tok-1\"}, "
                + "\"data\": {\"sid\": \"sid-9\", \"ecode\": \"ec-9\", \"nick\": \"shop1\", \"userId\": \"77\", \"token\": \"tok-2\"}}]");
        host.answer("mtop.dd.seller.getAccountInfo", "[{\"params\": {\"sid\": \"sid-9\"}, "
                + "\"data\": {\"accountType\": 1, \"status\": 1, \"sellerId\": \"77\"}}]");

        host.launch();
        Activity top = host.settleOn(MainActivity.class);

        assertEquals(MainActivity.class, top.getClass());
        assertEquals("sid-9", LoginHelper.getSid());
        // The seller id comes from the account-info reply, proving that call ran after the login.
        assertEquals("77", AccountManager.getInstance().getAccount().getSellerId());
    }

    @Test
    public void autoLoginOutcomes_notSettledGoesToSettle_loginErrorGoesToLogin() throws Exception {
        introShown();
        savedToken();
        host.answer("com.taobao.client.sys.autoLogin", "[{\"data\": {\"sid\": \"sid-9\", \"ecode\": \"ec-9\", \"nick\": \"shop1\"}}]");
        // The ret code SELLER_NOT_SETTLED is what routes the launch to the settle screen.
        host.answer("mtop.dd.seller.getAccountInfo", "[{\"ret\": [\"SELLER_NOT_SETTLED::not settled\"]}]");

        host.launch();
        Activity top = host.settleOn(SettleActivity.class);

        assertEquals(SettleActivity.class, top.getClass());
        // the half-made session is ended
        assertNull(LoginHelper.getSid());

        // a refused token: the message, then the login screen
        host.stop();
        // A second host is started on the same data folder after the first one stopped, so this
        // second launch runs against its own gateway.
        AppHost second = new AppHost();
        try {
            second.startGateway(data);
            host.answer("com.taobao.client.sys.autoLogin", "[{\"ret\": [\"FAIL_BIZ_TOKEN_EXPIRED::token expired\"]}]");
            // The token is saved again before the second launch, which starts from the state the
            // first run left.
            savedToken();
            second.launch();
            top = second.settleOn(LoginActivity.class);
            assertEquals(LoginActivity.class, top.getClass());
            // The toast shows the message part after "::" of the ret entry, not its code.
            assertEquals("token expired", ShadowToast.getTextOfLatestToast());
        } finally {
            second.stop();
        }
    }
}

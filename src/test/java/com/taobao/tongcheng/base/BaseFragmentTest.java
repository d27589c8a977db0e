/*
 * Covers a main-screen fragment whose request meets an ended session. In the first test autoLogin
 * renews it: the relogin toast appears and the list is asked again with sid-new. In the second the
 * renewal is refused, so the login screen opens, and when its OK result with retry comes back the
 * tab asks again. Setup logs out and clears all preferences, so only the state each test signs in
 * with is present.
 */
package com.taobao.tongcheng.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.LoginActivity;
import com.taobao.tongcheng.activity.MainActivity;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.LoginOutput;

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

/** A session ended under a fragment of the main screen: silent re-login, then the list is asked again. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        LoginHelper.onLogout();
        PrefUtil.getPreferences().edit().clear().commit();
        data = tmp.newFolder("gateway");
        host.startGateway(data);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A seller signed in whose session (sid-old) the gateway no longer takes. */
    private static LoginOutput signInWithAnOldSession() {
        // The session "sid-old" is one the replies below never match with data, so every request
        // made with it fails.
        LoginOutput out = new LoginOutput();
        out.setSid("sid-old");
        out.setNick("shop1");
        out.setToken("tok-1");
        LoginHelper.onLogin(out);
        AccountOption account = new AccountOption();
        account.setAccountType(1);
        account.setStatus(1);
        AccountManager.getInstance().setAccount(account);
        return out;
    }

    @Test
    public void expiredSessionUnderAFragmentReLogsInAndResends() throws Exception {
        signInWithAnOldSession();
        // the main screen's first tab asks for the orders waiting for confirmation (status 1)
        host.answer("mtop.life.diandian.getOrderListForSeller", "[{\"params\": {\"sid\": \"sid-new\", \"status\": 1}, "
                + "\"data\": {\"list\": [{\"orderId\": \"9\", \"shop\": \"Noodle House\", \"serialNo\": 3}], \"total\": 1}}, "
                + "{\"params\": {\"sid\": \"sid-new\"}, \"data\": {\"list\": [], \"total\": 0}}, "
                + "{\"ret\": [\"FAIL_SYS_SESSION_EXPIRED::session expired\"]}]");
        host.answer("com.taobao.client.sys.autoLogin", "[{\"params\": {\"token\": \"tok-1\"}, \"data\": {\"sid\": \"sid-new\", \"nick\": \"shop1\"}}]");
        host.answer("mtop.dd.seller.getAccountInfo", "[{\"params\": {\"sid\": \"sid-new\"}, \"data\": {\"accountType\": 1, \"status\": 1}}]");

        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Renewal and resend take several passes, so settle runs up to ten times and stops as soon
        // as "Noodle House" is on screen.
        for (int i = 0; i < 10 && !AppHost.texts(main).contains("Noodle House"); i++) {
            host.settle();
        }

        assertEquals("sid-new", LoginHelper.getSid());
        assertEquals(main.getString(R.string.zg_relogin_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Noodle House"));
    }

    @Test
    public void aTabWhoseSessionCannotBeRenewedResendsAfterTheLoginScreenReturns() throws Exception {
        LoginOutput out = signInWithAnOldSession();
        // only the second tab's list (status 2) meets the expired session
        host.answer("mtop.life.diandian.getOrderListForSeller", "[{\"params\": {\"sid\": \"sid-new\", \"status\": 2}, "
                + "\"data\": {\"list\": [{\"orderId\": \"9\", \"shop\": \"Noodle House\", \"serialNo\": 3, \"status\": \"12\", \"type\": \"1\"}], \"total\": 1}}, "
                + "{\"params\": {\"status\": 2}, \"ret\": [\"FAIL_SYS_SESSION_EXPIRED::session expired\"]}, "
                + "{\"data\": {\"list\": [], \"total\": 0}}]");
        // The renewal is refused, so the tab has to go through the login screen.
        host.answer("com.taobao.client.sys.autoLogin", "[{\"ret\": [\"FAIL_BIZ_TOKEN_EXPIRED::Please sign in\"]}]");

        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity login = host.settle();
        assertTrue(String.valueOf(login), login instanceof LoginActivity);

        // the user signs in; the login screen returns RESULT_OK with retry to the tab that asked
        out.setSid("sid-new");
        // The session is set to sid-new, so the resent status-2 request matches the reply with the
        // order.
        LoginHelper.onLogin(out);
        // receiveResult hands main the login screen's result for the Intent that started it:
        // RESULT_OK with "retry" set to true.
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, new Intent().putExtra("retry", true));
        host.settle();

        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Noodle House"));
    }
}

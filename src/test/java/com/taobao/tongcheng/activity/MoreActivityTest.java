package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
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

import unnamed.AccountManager;
import unnamed.LoginHelper;
import unnamed.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        LoginHelper.onLogout();
        PrefUtil.getPreferences().edit().clear().commit();
        host.startGateway(tmp.newFolder("gateway"));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void logoutUnbindsPushClearsTheSessionAndOpensLogin() {
        LoginOutput out = new LoginOutput();
        out.setSid("sid-1");
        out.setNick("shop1");
        out.setToken("tok-1");
        LoginHelper.onLogin(out);
        AccountOption account = new AccountOption();
        account.setAccountType(1);
        AccountManager.getInstance().setAccount(account);
        android.app.Application app = RuntimeEnvironment.getApplication();

        Activity more = host.start(new Intent(app, MoreActivity.class));
        host.settle();
        // the push service registers with the first screen; the session is bound from then on
        LoginHelper.onLogin(out);
        assertEquals("sid-1", app.getSharedPreferences("agoo_register", Context.MODE_PRIVATE).getString("bound_user", null));
        shadowOf(app).clearNextStartedActivities();
        more.findViewById(R.id.action_logout).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(more.isFinishing());
        assertNull(LoginHelper.getSid());
        assertNull(LoginHelper.getUser().getToken());
        assertNull(AccountManager.getInstance().getAccount());
        assertNull(app.getSharedPreferences("agoo_register", Context.MODE_PRIVATE).getString("bound_user", null));
    }
}

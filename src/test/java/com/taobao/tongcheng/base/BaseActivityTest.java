package com.taobao.tongcheng.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.LoginActivity;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.takeout.activity.TakeoutRuleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginHelper;
import unnamed.PrefUtil;

/** Session and rights on a screen the app opens: silent re-login and resend, login for result, rights. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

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

    private void answer(String api, String json) throws Exception {
        Files.write(new File(data, api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void signIn(int accountType, String... auths) {
        LoginOutput out = new LoginOutput();
        out.setSid("sid-old");
        out.setEcode("ec-old");
        out.setNick("shop1");
        out.setUserId("42");
        out.setToken("tok-1");
        LoginHelper.onLogin(out);
        AccountOption account = new AccountOption();
        account.setAccountType(accountType);
        account.setStatus(1);
        account.setAuths(Arrays.asList(auths));
        AccountManager.getInstance().setAccount(account);
    }

    private Activity openRules() {
        Activity rules = host.start(new Intent(RuntimeEnvironment.getApplication(), TakeoutRuleActivity.class).putExtra("shopid", 7L));
        return rules;
    }

    /** The rule screen's request: refused for an ended session, answered for the given one. */
    private void ruleAnswers(String sid) throws Exception {
        answer("mtop.life.diandian.optionShop", "[{\"params\": {\"sid\": \"" + sid + "\"}, \"data\": {\"areaRange\": \"[[1,2]]\"}}, "
                + "{\"ret\": [\"FAIL_SYS_SESSION_EXPIRED::session expired\"]}]");
    }

    /** The rows the rule screen lists. */
    private static List<String> rows(Activity rules) {
        List<String> rows = new ArrayList<>();
        ViewGroup root = (ViewGroup) rules.findViewById(android.R.id.content);
        ListView list = (ListView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void expiredSessionReLogsInSilentlyAndResendsTheRequest() throws Exception {
        signIn(1);
        ruleAnswers("sid-new");
        answer("com.taobao.client.sys.autoLogin", "[{\"params\": {\"token\": \"tok-1\"}, \"data\": {\"sid\": \"sid-new\", \"ecode\": \"ec-new\", \"nick\": \"shop1\"}}]");
        answer("mtop.dd.seller.getAccountInfo", "[{\"params\": {\"sid\": \"sid-new\"}, \"data\": {\"accountType\": 1, \"status\": 1}}]");

        Activity rules = openRules();
        host.settle();

        assertEquals(rules, host.top());
        assertEquals("sid-new", LoginHelper.getSid());
        assertEquals(rules.getString(R.string.zg_relogin_success), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(rules).toString(), rows(rules).contains("配送范围：已设置"));
    }

    @Test
    public void failedSilentReLoginAsksForLoginAndResendsAfterIt() throws Exception {
        signIn(1);
        ruleAnswers("sid-1");
        answer("com.taobao.client.sys.autoLogin", "[{\"ret\": [\"FAIL_BIZ_TOKEN_EXPIRED::token expired\"]}]");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        answer("com.taobao.client.sys.getAppToken", "[{\"data\": {\"token\": \"app-tok\", \"pubKey\": \""
                + Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded()) + "\"}}]");
        answer("com.taobao.client.sys.login", "[{\"params\": {\"username\": \"shop1\"}, \"data\": {\"sid\": \"sid-1\", \"ecode\": \"ec-1\", \"nick\": \"shop1\", \"token\": \"tok-2\"}}]");
        answer("mtop.dd.seller.getAccountInfo", "[{\"params\": {\"sid\": \"sid-1\"}, \"data\": {\"accountType\": 1, \"status\": 1}}]");

        Activity rules = openRules();
        Activity login = host.settleOn(LoginActivity.class);

        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(login.getIntent().getBooleanExtra("f", false));
        assertTrue(login.getIntent().getBooleanExtra(BaseActivity.INTENT_KEY_RETRY, false));

        ((EditText) login.findViewById(R.id.login_username)).setText("shop1");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        host.settle();

        ShadowActivity shadowLogin = shadowOf(login);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowLogin.getResultCode());
        assertTrue(shadowLogin.getResultIntent().getBooleanExtra(BaseActivity.INTENT_KEY_RETRY, false));

        shadowOf(rules).receiveResult(login.getIntent(), shadowLogin.getResultCode(), shadowLogin.getResultIntent());
        host.settle();
        assertTrue(rows(rules).toString(), rows(rules).contains("配送范围：已设置"));
    }

    @Test
    public void subAccountWithoutTheRightIsTurnedAway() throws Exception {
        ruleAnswers("sid-old");
        // a dine-in sub-account has no takeout rule right
        signIn(2);
        Activity rules = openRules();
        assertTrue(rules.isFinishing());
        assertEquals(rules.getString(R.string.user_no_auth), ShadowToast.getTextOfLatestToast());

        // given the right, it may open the screen
        signIn(2, "takeout_businessrulesmanage");
        rules = openRules();
        assertFalse(rules.isFinishing());
    }
}

/*
 * Exercises the login screen against a local gateway. It covers a password login that ends on the
 * main screen with session, user and seller stored, refusals for empty fields and a wrong
 * password, and a check code the server demands. It also covers a seller who has not settled,
 * leaving with two back presses, and the register button. Every test first clears the session and
 * saved preferences, then sets the app-token, timestamp and account answers. The login answers are
 * set per test through loginAnswers.
 */
package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.imageio.ImageIO;

import unnamed.AccountManager;
import unnamed.LoginHelper;
import unnamed.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        // Clears any session left from before, so getSid starts null and the null checks below
        // mean something.
        LoginHelper.onLogout();
        PrefUtil.getPreferences().edit().clear().commit();
        data = tmp.newFolder("gateway");
        host.startGateway(data);
        // A fresh 1024-bit RSA key pair per run; only the public half, Base64 of its X.509
        // encoding, goes into the app-token answer, for the app to encrypt the password with.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String pubKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        host.answer("com.taobao.client.sys.getAppToken", "[{\"params\": {\"key\": \"shop1\"}, \"data\": {\"token\": \"app-tok\", \"pubKey\": \"" + pubKey + "\"}}]");
        host.answer("mtop.common.getTimestamp", "[{\"data\": {\"timeStamp\": \"1700000000123\"}}]");
        // Account info is answered only for sid-1, the session LOGIN_OK returns; sellerId 42 is
        // what the first test reads back from AccountManager.
        host.answer("mtop.dd.seller.getAccountInfo", "[{\"params\": {\"sid\": \"sid-1\"}, \"data\": {\"accountType\": 1, \"status\": 1, \"sellerId\": \"42\"}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A login answer: the password must arrive encrypted, never as typed. */
    private void loginAnswers(String answers) throws Exception {
        // A login that sends the password exactly as typed matches this entry and gets
        // FAIL_BIZ_PLAIN, so the answers appended after it are reached only when the password
        // arrives changed.
        host.answer("com.taobao.client.sys.login", "[{\"params\": {\"password\": \"secret\"}, \"ret\": [\"FAIL_BIZ_PLAIN::password in clear\"]}, "
                + answers + "]");
    }

    /**
     * Matches only username shop1 with the token app-tok from the app-token answer; it returns
     * session sid-1 and the login token tok-L that the first test checks.
     */
    private static final String LOGIN_OK = "{\"params\": {\"username\": \"shop1\", \"token\": \"app-tok\"}, "
            + "\"data\": {\"sid\": \"sid-1\", \"ecode\": \"ec-1\", \"nick\": \"shop1\", \"userId\": \"42\", \"token\": \"tok-L\"}}";

    private Activity openLogin() {
        Activity login = host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        host.settle();
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginReachesMainWithSessionStored() throws Exception {
        loginAnswers(LOGIN_OK);
        Activity login = openLogin();
        type(login, R.id.login_username, "shop1");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_button).performClick();

        // Waits for MainActivity rather than one settle pass, since the switch comes only after
        // both the login and the account requests are answered.
        Activity top = host.settleOn(MainActivity.class);

        assertEquals(MainActivity.class, top.getClass());
        assertTrue(login.isFinishing());
        assertEquals("sid-1", LoginHelper.getSid());
        assertEquals("tok-L", LoginHelper.getUser().getToken());
        assertEquals("shop1", LoginHelper.getUser().getUsername());
        assertEquals("42", AccountManager.getInstance().getAccount().getSellerId());
        // the session is bound to the push service
        assertEquals("sid-1", RuntimeEnvironment.getApplication().getSharedPreferences("agoo_register", Context.MODE_PRIVATE)
                .getString("bound_user", null));
    }

    @Test
    public void emptyFieldsAndWrongPasswordStayOnLoginWithTheirMessages() throws Exception {
        loginAnswers("{\"ret\": [\"FAIL_BIZ_PASSWORD_ERROR::wrong password\"]}");
        Activity login = openLogin();

        type(login, R.id.login_username, "shop1");
        login.findViewById(R.id.login_button).performClick();
        // With the password left empty the click is refused at once, before any settle, so this
        // toast needs no gateway answer.
        assertEquals(login.getString(R.string.login_empty_param_hint), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_password, "bad");
        login.findViewById(R.id.login_button).performClick();
        Activity top = host.settle();

        assertEquals(login, top);
        // The text after :: in the failing ret entry is what the toast shows.
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.login_checkcode_block).getVisibility());
        assertNull(LoginHelper.getSid());
    }

    @Test
    public void checkCodeAskedByTheServerIsShownAndSent() throws Exception {
        // The success entry needs check code x7k2 with id cc-1, so the first click, sent without a
        // code, falls to the second entry, which asks for a code and points at an image on this
        // gateway.
        loginAnswers("{\"params\": {\"checkCode\": \"x7k2\", \"checkCodeId\": \"cc-1\"}, \"data\": "
                + "{\"sid\": \"sid-1\", \"ecode\": \"ec-1\", \"nick\": \"shop1\", \"userId\": \"42\", \"token\": \"tok-L\"}}, "
                + "{\"ret\": [\"ERROR_NEED_CHECK_CODE::please enter the check code\"], \"data\": "
                + "{\"checkCodeUrl\": \"" + host.gateway.url() + "/files/code.png\", \"checkCodeId\": \"cc-1\"}}");
        File files = new File(data, "files");
        files.mkdirs();
        // A blank 60 by 20 PNG is enough, as only the arrival of some drawable is checked.
        BufferedImage code = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(code, "png", new File(files, "code.png"));
        Activity login = openLogin();
        type(login, R.id.login_username, "shop1");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_button).performClick();
        host.settle();

        assertEquals("please enter the check code", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_checkcode_block).getVisibility());
        ImageButton image = (ImageButton) login.findViewById(R.id.change_check_code);
        // The image comes after the toast, so settle up to ten more times and stop as soon as the
        // button holds a drawable.
        for (int i = 0; i < 10 && image.getDrawable() == null; i++) {
            host.settle();
        }
        assertNotNull("the check-code image from the server", image.getDrawable());

        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_empty_checkcode_hint), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_check_code, "x7k2");
        login.findViewById(R.id.login_button).performClick();

        assertEquals(MainActivity.class, host.settleOn(MainActivity.class).getClass());
        assertEquals("sid-1", LoginHelper.getSid());
    }

    @Test
    public void notSettledSellerGoesToSettleAndLeavingItSignsOut() throws Exception {
        loginAnswers(LOGIN_OK);
        // Replaces the account answer from setUp, so the account request after a successful login
        // gets SELLER_NOT_SETTLED.
        host.answer("mtop.dd.seller.getAccountInfo", "[{\"ret\": [\"SELLER_NOT_SETTLED::not settled\"]}]");
        Activity login = openLogin();
        type(login, R.id.login_username, "shop1");
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_button).performClick();

        Activity settle = host.settleOn(SettleActivity.class);
        assertEquals(SettleActivity.class, settle.getClass());
        assertNull(LoginHelper.getSid());

        // Sets a session again so that the exit button's sign-out has something to clear.
        LoginHelper.setSid("sid-left");
        settle.findViewById(R.id.btn_exit).performClick();
        assertTrue(settle.isFinishing());
        assertNull(LoginHelper.getSid());
    }

    @Test
    public void backPressedTwiceLeaves() {
        Activity login = openLogin();
        long now = SystemClock.uptimeMillis();
        // Both presses carry the same event time, so the second falls inside whatever window the
        // screen allows for confirming the exit.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.action_tips_exit_hint), ShadowToast.getTextOfLatestToast());

        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerOpensTheBrowserOnTheRegisterUrl() {
        Activity login = openLogin();
        login.findViewById(R.id.reg_button).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GlobalConfig.getRegisterUrl(), next.getStringExtra("Uri"));
        // The default is true, so this passes only if the register route sets login to false.
        assertFalse(next.getBooleanExtra("login", true));
    }
}

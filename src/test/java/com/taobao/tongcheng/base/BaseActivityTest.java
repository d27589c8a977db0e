/*
 * Checks the base screen's loading and error pages on the system-categories screen, which loads a
 * list through a single API. Setup starts the gateway and signs in with sid-1, token-1 and a main
 * account. The first test shows a failure on the error page and reloads on a tap. The second has
 * an expired session renewed by autoLogin and the request resent. The third has the renewal
 * refused, which opens the login screen with the retry flags set.
 */
package com.taobao.tongcheng.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.LoginActivity;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.AccountTypeEnum;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.takeout.activity.TakeoutCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginHelper;

/** The base screen's loading and error pages, on a screen that loads a list (the system categories). */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static final String API = "mtop.life.diandian.getTakeoutStdCategory";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startGateway(data.getRoot());
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setNick("shop-owner");
        login.setUserId("1001");
        login.setToken("token-1");
        // Signs in with sid "sid-1" and token "token-1"; the autoLogin reply in the second test
        // matches on that token.
        LoginHelper.onLogin(login);
        AccountOption account = new AccountOption();
        account.setAccountType(AccountTypeEnum.MAIN.type);
        AccountManager.getInstance().setAccount(account);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void answer(String json) throws Exception {
        host.answer(API, json);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, and a missing id
     * counts as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void aFailedLoadShowsTheErrorPageAndATapLoadsAgain() throws Exception {
        // The text after "::" in the ret entry is what should become the error page's title.
        answer("[{\"ret\": [\"FAIL_BIZ_CATEGORY_BUSY::Categories are being updated\"]}]");
        host.start(new Intent(RuntimeEnvironment.getApplication(), TakeoutCategoryActivity.class));
        Activity screen = host.settle();

        assertTrue(screen instanceof TakeoutCategoryActivity);
        assertTrue(!shown(screen, R.id.zg_common_loading_page));
        assertTrue(shown(screen, R.id.zg_common_error_page));
        assertEquals("Categories are being updated",
                ((TextView) screen.findViewById(R.id.zg_common_error_page_title)).getText().toString());
        assertTrue(shown(screen, R.id.zg_common_error_page_content));

        // The success reply is set before the tap, so the reload gets it.
        answer("[{\"data\": {\"categorys\": [{\"cateId\": 11, \"cateName\": \"Noodles\"}, {\"cateId\": 12, \"cateName\": \"Rice\"}]}}]");
        // performClick returns true only when a click listener handled the tap.
        assertTrue(screen.findViewById(R.id.zg_common_error_page).performClick());
        // The tap puts the loading page up in place of the error page and sends the request again.
        assertTrue(shown(screen, R.id.zg_common_loading_page));
        assertTrue(!shown(screen, R.id.zg_common_error_page));

        // The loading page is up until the reply arrives; settle lets it come in and the list
        // fill.
        screen = host.settle();
        assertTrue(!shown(screen, R.id.zg_common_loading_page));
        assertTrue(!shown(screen, R.id.zg_common_error_page));
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).containsAll(List.of("Noodles", "Rice")));
    }

    @Test
    public void anExpiredSessionSignsInAgainAndResendsTheRequest() throws Exception {
        // The reply with sid-2 params answers the resent request. The session failure answers the
        // first request, which carries sid-1.
        answer("[{\"params\": {\"sid\": \"sid-2\"}, \"data\": {\"categorys\": [{\"cateId\": 11, \"cateName\": \"Noodles\"}]}},"
                + " {\"ret\": [\"FAIL_SYS_SESSION_EXPIRED::Session expired\"]}]");
        host.answer("com.taobao.client.sys.autoLogin", "[{\"params\": {\"token\": \"token-1\"}, \"data\": {\"sid\": \"sid-2\","
                + " \"ecode\": \"ecode-2\", \"nick\": \"shop-owner\", \"userId\": \"1001\", \"token\": \"token-2\"}}]");
        // Account info is asked with the renewed sid-2 as part of the silent login, before the
        // categories are resent.
        host.answer("mtop.dd.seller.getAccountInfo", "[{\"params\": {\"sid\": \"sid-2\"}, \"data\": {\"accountType\": 1}}]");

        host.start(new Intent(RuntimeEnvironment.getApplication(), TakeoutCategoryActivity.class));
        Activity screen = host.settle();

        assertTrue(screen instanceof TakeoutCategoryActivity);
        assertEquals("sid-2", LoginHelper.getSid());
        assertTrue(!shown(screen, R.id.zg_common_error_page));
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("Noodles"));
    }

    @Test
    public void aSessionThatCannotBeRenewedSendsTheUserToSignIn() throws Exception {
        answer("[{\"ret\": [\"FAIL_SYS_SESSION_EXPIRED::Session expired\"]}]");
        host.answer("com.taobao.client.sys.autoLogin", "[{\"ret\": [\"FAIL_BIZ_TOKEN_EXPIRED::Please sign in\"]}]");

        host.start(new Intent(RuntimeEnvironment.getApplication(), TakeoutCategoryActivity.class));
        Activity screen = host.settle();

        // With the renewal refused, the login screen ends up on top instead of the categories.
        assertTrue(String.valueOf(screen), screen instanceof LoginActivity);
        assertTrue(TextUtils.isEmpty(LoginHelper.getSid()));
        Intent login = screen.getIntent();
        // Both extras must be true for the login screen to know it was opened to sign in again and
        // to retry.
        assertTrue(login.getBooleanExtra("f", false));
        assertTrue(login.getBooleanExtra(BaseActivity.INTENT_KEY_RETRY, false));
    }
}

/*
 * Drives the main screen against a local gateway that answers the order, bill, refund, shop and
 * store lists; setUp stores a session and each test sets the account type. The tests check which
 * drawer sections each account type gets and that an extra naming a section opens it, at start and
 * through a later intent. They also check that a broadcast count marks a section not on screen,
 * that the settings item and a double back work, and that a cold launch signs in again by token.
 * Screen content is checked through AppHost.texts.
 */
package com.taobao.tongcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.GlobalConfig;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginHelper;
import unnamed.PrefUtil;

/** The main screen: drawer sections by the account's rights, the section a message names, counts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File dir;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("gw");
        // Order answers keyed by status: status 1 gives the two unconfirmed orders with total 2,
        // and status 2 gives one confirmed order carrying an address, which the confirmed tab must
        // show.
        Files.write(new File(dir, "mtop.life.diandian.getOrderListForSeller.json").toPath(), ("["
                + "{\"params\": {\"status\": \"1\"}, \"ret\": [\"SUCCESS::ok\"], \"data\": {\"total\": 2, \"list\": ["
                + "{\"orderId\": \"9001\", \"serialNo\": 17, \"shop\": \"Noodle House\", \"status\": \"2\", \"type\": \"1\"},"
                + "{\"orderId\": \"9002\", \"serialNo\": 18, \"shop\": \"Noodle House\", \"status\": \"2\", \"type\": \"1\"}]}},"
                + "{\"params\": {\"status\": \"2\"}, \"ret\": [\"SUCCESS::ok\"], \"data\": {\"total\": 1, \"list\": ["
                + "{\"orderId\": \"8001\", \"serialNo\": 5, \"shop\": \"Noodle House\", \"addr\": \"12 Lake Lane\", \"status\": \"12\", \"type\": \"1\"}]}}"
                + "]").getBytes(StandardCharsets.UTF_8));
        // Today's bill list, read by the cash section; its title is what that section shows.
        Files.write(new File(dir, "mtop.dd.order.getAllTodayBillList.json").toPath(), ("["
                + "{\"params\": {}, \"ret\": [\"SUCCESS::ok\"], \"data\": {\"total\": 1, \"list\": ["
                + "{\"orderNo\": \"5001\", \"title\": \"Tea Garden\", \"price\": \"36.00\", \"buyer\": \"lin\", \"status\": 1}]}}"
                + "]").getBytes(StandardCharsets.UTF_8));
        // One refund with a buyer nick, read by the refund section.
        Files.write(new File(dir, "mtop.life.diandian.getRefundingOrderListForSeller.json").toPath(), ("["
                + "{\"params\": {}, \"ret\": [\"SUCCESS::ok\"], \"data\": {\"total\": 1, \"list\": ["
                + "{\"refundId\": \"r1\", \"buyerNick\": \"buyer_wang\", \"refundFee\": \"1200\", \"refundStatus\": \"1\", "
                + "\"refundStatusDesc\": \"Waiting for the seller\", \"remainedTime\": 3600}]}}"
                + "]").getBytes(StandardCharsets.UTF_8));
        // The shop list feeds the takeout shop entry and the store list the order store entry,
        // each with one named row.
        Files.write(new File(dir, "mtop.life.diandian.sellerShopList.json").toPath(), ("["
                + "{\"params\": {}, \"ret\": [\"SUCCESS::ok\"], \"data\": {\"total\": 1, \"result\": ["
                + "{\"name\": \"Noodle House West\", \"address\": \"3 River Road\", \"isOpen\": 1}]}}"
                + "]").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "mtop.dd.localstore.getAdministrableStore.json").toPath(), ("["
                + "{\"params\": {}, \"ret\": [\"SUCCESS::ok\"], \"data\": {\"total\": 1, \"list\": ["
                + "{\"name\": \"Tea Garden East\", \"address\": \"8 Hill Street\", \"status\": 0}]}}"
                + "]").getBytes(StandardCharsets.UTF_8));
        host.startGateway(dir);
        // A stored session for user 42 before any screen opens; the account itself is set per test
        // by signInAs.
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setUserId("42");
        login.setNick("owner");
        LoginHelper.onLogin(login);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Sets an account of the given type with status 1; in these tests type 1 gets every section
     * and type 3 only the takeout ones.
     */
    private static void signInAs(int accountType) {
        AccountOption account = new AccountOption();
        account.setAccountType(accountType);
        account.setStatus(1);
        account.setSellerId("77");
        AccountManager.getInstance().setAccount(account);
    }

    private MainActivity open(Intent intent) {
        host.start(intent);
        // Casts the screen left on top, so a test fails with ClassCastException if anything other
        // than MainActivity ends up there.
        return (MainActivity) host.settle();
    }

    /**
     * Builds each row through the adapter instead of reading the ListView's children, so rows are
     * read even if the list has not laid them out.
     */
    private static List<String> drawerRows(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.msgbox_drawer_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.msgbox_drawer_item_name)).getText().toString());
        }
        return rows;
    }

    /**
     * Clicks the first view whose text matches; no match throws IndexOutOfBoundsException. The
     * cast holds because the list was created as an ArrayList.
     */
    private static void clickText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void mainAccountSeesEverySectionAndTheUnconfirmedOrderFromTheGateway() {
        signInAs(1);
        MainActivity main = open(new Intent(app, MainActivity.class));

        // A main account gets three rows in this order: takeout orders, takeout refunds, cash
        // orders.
        assertEquals(Arrays.asList(app.getString(R.string.msgbox_takeout_order), app.getString(R.string.msgbox_takeout_refund),
                app.getString(R.string.msgbox_order_cash)), drawerRows(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.msgbox_drawer_item_takeout_shop).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.msgbox_drawer_item_order_store).getVisibility());
        // Without an extra the screen opens on the takeout order section.
        assertEquals(app.getString(R.string.msgbox_takeout_order), main.getActionBar().getTitle().toString());
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains("Noodle House"));
        // the count the section posts on the event bus reaches its tab
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.frg_page_unconfirm_order) + "(2)"));

        // the second tab lists the confirmed orders
        clickText(main, app.getString(R.string.frg_page_confirmed_order));
        host.settle();
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("12 Lake Lane"));
    }

    @Test
    public void takeoutSubAccountSeesOnlyTakeoutSections() {
        signInAs(3);
        MainActivity main = open(new Intent(app, MainActivity.class));

        assertEquals(Arrays.asList(app.getString(R.string.msgbox_takeout_order), app.getString(R.string.msgbox_takeout_refund)),
                drawerRows(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.msgbox_drawer_item_takeout_shop).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.msgbox_drawer_item_order_store).getVisibility());
    }

    @Test
    public void messageItemPositionOpensTheNamedSectionAndCountsMarkOtherSections() {
        signInAs(1);
        // The extra is a section key, not a position number; ORDER_CASH_KEY picks the cash
        // section.
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("messageItemPosition", "ORDER_CASH_KEY"));
        assertEquals(app.getString(R.string.msgbox_order_cash), main.getActionBar().getTitle().toString());
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Tea Garden"));

        // a new-message count for a section not on screen shows its red dot in the drawer
        app.sendBroadcast(new Intent("com.taobao.tongcheng.message.service").putExtra("msgType", "refundOrder").putExtra("count", 3));
        host.settle();
        ListView list = (ListView) main.findViewById(R.id.msgbox_drawer_listview);
        // Row 1 is the refund section named by refundOrder; row 0 got no count, so its dot stays
        // hidden.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.msgbox_drawer_item_status).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.msgbox_drawer_item_status).getVisibility());

        // a later notification names the refund section: it opens and its dot is cleared
        Intent next = new Intent(app, MainActivity.class).putExtra("messageItemPosition", "TAKEOUT_REFUND_KEY");
        // Hands the intent to the last started controller, the way a second notification reaches a
        // screen that is already running instead of creating another.
        host.started.get(host.started.size() - 1).newIntent(next);
        host.settle();
        assertEquals(app.getString(R.string.msgbox_takeout_refund), main.getActionBar().getTitle().toString());
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("buyer_wang"));
        // Opening the section clears the dot the broadcast set.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.msgbox_drawer_item_status).getVisibility());
    }

    @Test
    public void theSettingsItemOpensSettingsAndBackTwiceLeaves() {
        signInAs(1);
        MainActivity main = open(new Intent(app, MainActivity.class));

        shadowOf(main).clickMenuItem(R.id.menu_setting);
        // Only the started intent is read; the settings screen itself is not run.
        assertEquals(MoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        long now = SystemClock.uptimeMillis();
        // Both presses share one event time, so the second falls inside the exit window opened by
        // the first.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertFalse(main.isFinishing());
        assertEquals(app.getString(R.string.action_tips_exit_hint), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theShopAndStoreEntriesOpenTheirListsFromTheGateway() {
        signInAs(1);
        MainActivity main = open(new Intent(app, MainActivity.class));

        // These entries sit outside the list rows; clicking one switches the section and the
        // action bar title.
        main.findViewById(R.id.msgbox_drawer_item_takeout_shop).performClick();
        host.settle();
        assertEquals(app.getString(R.string.msgbox_takeout_shop), main.getActionBar().getTitle().toString());
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Noodle House West"));

        main.findViewById(R.id.msgbox_drawer_item_order_store).performClick();
        host.settle();
        assertEquals(app.getString(R.string.msgbox_order_shop), main.getActionBar().getTitle().toString());
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Tea Garden East"));
    }

    @Test
    public void aSignedInUserReachesTheMainScreenFromTheStart() throws Exception {
        // Copies the sample init answer from the stubs folder, resolved against the working
        // directory the tests run in.
        Files.copy(new File("stubs/gateway/sample/mtop.life.diandian.init.json").toPath(),
                new File(dir, "mtop.life.diandian.init.json").toPath());
        // autoLogin trades the stored token-1 for sid-2 and token-2, so sid-2 afterwards shows
        // that the launch signed in again instead of keeping sid-1.
        Files.write(new File(dir, "com.taobao.client.sys.autoLogin.json").toPath(),
                ("[{\"params\": {\"token\": \"token-1\"}, \"ret\": [\"SUCCESS::ok\"], \"data\": "
                        + "{\"sid\": \"sid-2\", \"userId\": \"42\", \"nick\": \"owner\", \"token\": \"token-2\"}}]").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "mtop.dd.seller.getAccountInfo.json").toPath(),
                "[{\"params\": {}, \"ret\": [\"SUCCESS::ok\"], \"data\": {\"accountType\": 1, \"status\": 1}}]".getBytes(StandardCharsets.UTF_8));
        LoginOutput saved = new LoginOutput();
        saved.setSid("sid-1");
        saved.setUserId("42");
        saved.setNick("owner");
        saved.setToken("token-1");
        LoginHelper.onLogin(saved);
        // Marks the intro as shown for the current version name, so the launch is expected to skip
        // it.
        PrefUtil.getPreferences().edit().putBoolean("SP_KEY_INTRO_HAS_SHOWN_" + GlobalConfig.getVersionName(), true).commit();

        // Expected to end on MainActivity with no login screen in between.
        Activity top = host.launch();

        assertEquals(MainActivity.class, top.getClass());
        assertEquals("sid-2", LoginHelper.getSid());
        // The shop name comes from the status 1 order answer written in setUp, so the default
        // section loaded with the renewed session.
        assertTrue(AppHost.texts(top).toString(), AppHost.texts(top).contains("Noodle House"));
    }
}

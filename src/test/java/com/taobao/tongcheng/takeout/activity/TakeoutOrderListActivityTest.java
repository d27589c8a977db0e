/*
 * Checks the seller's order queue screen end to end: canned gateway replies for the order list,
 * confirm and refuse calls are written into a temporary folder, the screen is opened with a shop
 * extra, and the test reads its texts, switches pager tabs, clicks row buttons and checks toasts
 * and the next screen. Each test starts a fresh gateway on a new folder, signs in seller 5001 and
 * stops the host afterwards. host.settle() follows each action whose result is asserted, and its
 * return value is taken as the current screen.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** A shop's order queue (J3): tabs to confirm / confirmed / all, accept and refuse from the list. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutOrderListActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    /**
     * Gateway folder for the current test; answer() writes reply files into it, so setUp must
     * assign it before orders() runs.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        AppHost.signInSeller("5001");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds one list reply for shop 3001, page 1 and the given status, ending with a comma so
     * several pages can be joined into one JSON array.
     */
    private static String page(String status, String orders) {
        return "{\"params\":{\"wid\":\"3001\",\"status\":\"" + status + "\",\"pn\":\"1\"},\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"total\":1,\"list\":[" + orders + "]}},";
    }

    private void orders() throws Exception {
        // The pending order gets serial number 7, a price, an item count and a phone inserted
        // before its "who" key; the test later expects "7" on screen.
        String pending = TakeoutOrderActivityTest.order("1001", 2, 0).replace("\"who\"", "\"serialNo\":7,\"price\":28.0,\"totalItem\":2,\"phone\":\"13800001111\",\"who\"");
        // The confirmed order differs from the base order only by its address, so "8 River Street"
        // shows which tab is displayed.
        String confirmed = TakeoutOrderActivityTest.order("1002", 12, 0).replace("12 West Lake Road", "8 River Street");
        // Statuses 1, 2 and 0 feed the to-confirm, confirmed and all tabs; the all page holds both
        // orders, and a last entry with an empty list closes the array.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.getOrderListForSeller", "["
                + page("1", pending) + page("2", confirmed) + page("0", pending + "," + confirmed)
                + "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":0,\"list\":[]}}]");
        // The confirm reply is written only for order 1001 with delivery id 0, the pending order
        // the accept button acts on.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.sellerConfirm",
                "[{\"params\":{\"orderId\":\"1001\",\"deliveryId\":\"0\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.sellerRefuse",
                "[{\"params\":{\"oid\":\"1001\",\"reasion\":\"太忙了，无法配送\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
    }

    /** Opened as the shop screen opens it: the shop as "mShop". */
    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutOrderListActivity.class);
        intent.putExtra("mShop", new TakeoutShopOutput(3001L, "Noodle House"));
        host.start(intent);
        return host.settle();
    }

    /**
     * Returns the first view with this id only when it is shown, else null, so clicking a button
     * of a hidden tab fails with a NullPointerException instead of passing.
     */
    private static View row(Activity root, int id) {
        View v = root.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    @Test
    public void showsTheQueueByTabAndAcceptsFromTheList() throws Exception {
        orders();
        Activity screen = open();

        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.contains("7"));
        assertTrue(texts.contains("12 West Lake Road"));
        assertTrue(texts.contains("Beef noodles"));
        assertTrue(texts.contains(screen.getString(R.string.time_ending) + "10分钟"));

        ViewPager pager = (ViewPager) screen.findViewById(R.id.takeout_order_pager);
        // Index 1 is the confirmed tab; returning to index 0 before clicking lets row() find the
        // accept button on the to-confirm tab.
        pager.setCurrentItem(1);
        host.settle();
        texts = AppHost.texts(screen);
        assertTrue(texts.contains("8 River Street"));
        pager.setCurrentItem(0);
        host.settle();

        // Accepts the pending order straight from its row, with no detail screen, and expects the
        // access-success toast.
        row(screen, R.id.message_box_uc_order_accept).performClick();
        host.settle();
        assertEquals(screen.getString(R.string.message_box_access_success), ShadowToast.getTextOfLatestToast());

        // A row opens the order.
        ListView items = (ListView) row(screen, R.id.message_box_uc_order_itemlist);
        // Position 0 is the pending order, so the detail screen must receive "1001" as its
        // "orderid" extra.
        shadowOf(items).performItemClick(0);
        Activity detail = host.settle();
        assertEquals(TakeoutOrderActivity.class, detail.getClass());
        assertEquals("1001", detail.getIntent().getStringExtra("orderid"));
    }

    @Test
    public void refusesFromTheListWithAReason() throws Exception {
        orders();
        Activity screen = open();
        row(screen, R.id.message_box_uc_order_refuse_name).performClick();
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Picks the second reason in the dialog's list; the refuse reply above was written for
        // order 1001 with one fixed reason text.
        shadowOf(TakeoutOrderActivityTest.findList(reasons.getWindow().getDecorView())).performItemClick(1);
        host.settle();
        assertEquals(screen.getString(R.string.message_box_refuse_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchMenuOpensTheSearchForThisShop() throws Exception {
        orders();
        Activity screen = open();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        // The search screen is checked only as the next started intent, which must name the search
        // activity and carry the same shop, id 3001.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(TakeoutOrderSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3001L, ((TakeoutShopOutput) next.getSerializableExtra("mShop")).getShopId());
    }
}

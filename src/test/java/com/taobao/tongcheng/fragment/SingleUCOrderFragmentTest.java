/*
 * Exercises the main screen's single pending-order box against canned gateway replies. The box
 * shows one order of a two-order queue at a time. queue registers the order list, courier list,
 * confirm and refuse replies, and each reply answers only a request whose params match its params
 * object. openMain starts MainActivity and settles, and the tests then accept with a chosen
 * courier, refuse with the first reason, cancel a courier choice, or open the detail of the shown
 * order. A test that needs other params registers extra replies after queue.
 */
package com.taobao.tongcheng.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.MainActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Pending orders one at a time on the main screen: accept with a courier, refuse, open the detail. */
@RunWith(RobolectricTestRunner.class)
public class SingleUCOrderFragmentTest {

    /**
     * Each test gets its own reply folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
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
     * Builds one order object for the list reply, and only the id, serial number, address and
     * supportDelivery vary. With supportDelivery 1, accepting first asks for a courier. With 0,
     * accepting confirms at once, as the last test shows for order 1002. Every order carries
     * shopId 3001, the shop the courier reply is keyed on.
     */
    private static String order(String id, int serial, String addr, int supportDelivery) {
        return "{\"orderId\":\"" + id + "\",\"serialNo\":" + serial + ",\"status\":\"2\",\"type\":\"1\",\"shop\":\"Noodle House\","
                + "\"shopId\":3001,\"addr\":\"" + addr + "\",\"deliveryTime\":\"12:30\",\"phone\":\"13800001111\","
                + "\"items\":[{\"title\":\"Beef noodles\",\"num\":2,\"nowPrice\":\"12.5\"}],\"totalItem\":2,"
                + "\"price\":28.0,\"carriage\":3.0,\"endSecondsStr\":\"10分钟\",\"supportDelivery\":" + supportDelivery + "}";
    }

    private void queue() throws Exception {
        // The list reply matches status 1 with isAllShop 1 and puts 1001 (courier needed) before
        // 1002 (no courier), so 1001 is shown first.
        host.answer("mtop.life.diandian.getOrderListForSeller",
                "[{\"params\":{\"status\":\"1\",\"isAllShop\":\"1\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":2,\"list\":["
                        + order("1001", 7, "12 West Lake Road", 1) + "," + order("1002", 8, "8 River Street", 0) + "]}}]");
        // The only courier for shop 3001 has id 11, so row 0 of the courier dialog stands for id
        // 11.
        host.answer("mtop.life.diandian.deliverylist",
                "[{\"params\":{\"shopId\":\"3001\"},\"ret\":[\"SUCCESS::ok\"],\"data\":"
                        + "{\"list\":[{\"deliveryId\":11,\"deliveryName\":\"Fast courier\"}]}}]");
        // Confirm is answered only for order 1001 with courier 11, the pair produced by picking
        // row 0 of the courier dialog.
        host.answer("mtop.life.diandian.sellerConfirm",
                "[{\"params\":{\"orderId\":\"1001\",\"deliveryId\":\"11\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
        // Refuse is answered for order 1002 with the text of reason row 0, and the param names oid
        // and reasion must match the request exactly as written.
        host.answer("mtop.life.diandian.sellerRefuse",
                "[{\"params\":{\"oid\":\"1002\",\"reasion\":\"菜品已售完\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
    }

    private Activity openMain() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return host.settle();
    }

    @Test
    public void acceptsWithACourierThenRefusesTheNextOrder() throws Exception {
        queue();
        Activity main = openMain();
        List<String> texts = AppHost.texts(main);
        // Before any action only the head of the queue, 1001, is on screen.
        assertTrue(texts.contains("12 West Lake Road"));
        assertFalse(texts.contains("8 River Street"));

        main.findViewById(R.id.message_box_single_uc_order_accept).performClick();
        host.settle();
        // Accepting 1001, which needs a courier, fetches the shop's couriers and lists them in a
        // dialog.
        AlertDialog couriers = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fast courier", couriers.getListView().getItemAtPosition(0));
        // The first courier is picked, so the confirm request carries deliveryId 11, the value the
        // sellerConfirm reply is keyed on.
        shadowOf(couriers.getListView()).performItemClick(0);
        host.settle();
        assertFalse(couriers.isShowing());
        assertEquals(main.getString(R.string.message_box_access_success), ShadowToast.getTextOfLatestToast());

        // The next order of the queue is shown.
        texts = AppHost.texts(main);
        // Once 1001 is confirmed, the box moves on to 1002.
        assertTrue(texts.contains("8 River Street"));

        main.findViewById(R.id.message_box_single_uc_order_refuse_name).performClick();
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The reason list is found by walking the dialog's views, and row 0 is the reason text the
        // refuse reply expects.
        ListView list = com.taobao.tongcheng.takeout.activity.TakeoutOrderActivityTest.findList(reasons.getWindow().getDecorView());
        shadowOf(list).performItemClick(0);
        host.settle();
        assertEquals(main.getString(R.string.message_box_refuse_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensTheShownOrder() throws Exception {
        queue();
        Activity main = openMain();
        main.findViewById(R.id.message_box_single_uc_order_itemlist_note).performClick();
        Activity detail = host.settle();
        // The detail screen opens with the shown order's id in the orderid extra.
        assertEquals(TakeoutOrderActivity.class, detail.getClass());
        assertEquals("1001", detail.getIntent().getStringExtra("orderid"));
    }

    @Test
    public void acceptsWithoutCourierAfterACourierChoiceWasCancelled() throws Exception {
        queue();
        // These replies fit this test's path: refusing 1001 instead of 1002, and confirming 1002
        // with deliveryId 0 because it takes no courier.
        host.answer("mtop.life.diandian.sellerRefuse",
                "[{\"params\":{\"oid\":\"1001\",\"reasion\":\"菜品已售完\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
        host.answer("mtop.life.diandian.sellerConfirm",
                "[{\"params\":{\"orderId\":\"1002\",\"deliveryId\":\"0\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
        Activity main = openMain();

        // The courier list of order 1001 is fetched, then the choice is cancelled and 1001 refused.
        main.findViewById(R.id.message_box_single_uc_order_accept).performClick();
        host.settle();
        // The negative button drops the courier choice, and 1001 stays in the box, so the refuse
        // below applies to it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.settle();
        main.findViewById(R.id.message_box_single_uc_order_refuse_name).performClick();
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView list = com.taobao.tongcheng.takeout.activity.TakeoutOrderActivityTest.findList(reasons.getWindow().getDecorView());
        shadowOf(list).performItemClick(0);
        host.settle();
        assertTrue(AppHost.texts(main).contains("8 River Street"));

        // Order 1002 takes no courier: it is accepted at once.
        main.findViewById(R.id.message_box_single_uc_order_accept).performClick();
        host.settle();
        assertEquals(main.getString(R.string.message_box_access_success), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the store voucher list through OrderHost against canned gateway answers. Each test opens
 * store 11's home, taps the voucher management entry and then works on the list. setUp registers
 * the list and publish answers before any screen opens, and tearDown stops the host after each
 * test. A row is found by its name text and then two parents up, where the row's take-down button
 * and checkbox sit.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.OrderHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vouchers of a store: the list reached from the store home, take down, delete several. */
@RunWith(RobolectricTestRunner.class)
public class OrderEcouponListActivityTest {

    /**
     * A fresh folder for each test, handed to OrderHost as its root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    @Before
    public void setUp() throws Exception {
        host = new OrderHost(tmp.getRoot());
        // List answers: store 11 at status 2 from offset 0 gets two selling vouchers, Ten off with
        // stock 5 and 2 sold and Free tea with stock 3; a second entry without params carries an
        // empty result.
        host.answer("mtop.dd.ticket.sellerevoucher.list", "["
                + "{\"params\":{\"localstoreId\":\"11\",\"voucherStatus\":2,\"offset\":0},\"data\":{\"count\":2,\"result\":["
                + "{\"id\":\"7\",\"voucherName\":\"Ten off\",\"voucherStatus\":\"saleing\",\"conferCategory\":\"coupon\",\"stock\":\"5\",\"soldNum\":\"2\"},"
                + "{\"id\":\"8\",\"voucherName\":\"Free tea\",\"voucherStatus\":\"saleing\",\"conferCategory\":\"entityTicket\",\"stock\":\"3\",\"soldNum\":\"0\"}]}},"
                + "{\"data\":{\"count\":0,\"result\":[]}}]");
        // Publish answers for the two operations the tests expect, take-down of voucher 7 and
        // delete of voucher 8, each with an empty body.
        host.answer("mtop.dd.ticket.sellerevoucher.publish", "["
                + "{\"params\":{\"id\":7,\"operate\":\"down\"},\"data\":{}},"
                + "{\"params\":{\"id\":8,\"operate\":\"delete\"},\"data\":{}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opens the list as a user would and checks the screen type, so a wrong menu target fails here
     * and not in a later lookup.
     */
    private Activity vouchers() {
        Activity store = host.storeHome("11", "Tea House");
        Activity list = host.tap(store, store.getString(R.string.order_menu_ecoupon_manage));
        assertTrue(list instanceof OrderEcouponListActivity);
        return list;
    }

    @Test
    public void listShowsTheStoresVouchersAndTakesOneDown() {
        Activity list = vouchers();
        // Counts appear with their labels: soldNum 2 shows as 销量2 and stock 5 as 剩余5.
        assertTrue(OrderHost.texts(list).containsAll(java.util.Arrays.asList("Ten off", "销量2", "剩余5", "Free tea")));

        View row = OrderHost.find(list.getWindow().getDecorView(), "Ten off");
        // The button is looked up from the row root, two parents above the name text; if the item
        // layout nests differently, this lookup finds nothing.
        View button = ((View) row.getParent().getParent()).findViewById(R.id.btn_ecoupon_shangxiajia);
        button.performClick();
        // Runs pending work so the confirmation dialog exists before its positive button is
        // pressed.
        host.settle();
        host.dialogButton(DialogInterface.BUTTON_POSITIVE);

        // The success toast follows the down call for voucher 7.
        assertEquals(list.getString(R.string.zg_down_succ), OrderHost.toast());
    }

    @Test
    public void deletesTheSelectedVouchers() {
        Activity list = vouchers();
        View bar = list.findViewById(R.id.coupon_operator_delete_bar);
        // The delete bar is hidden while nothing is checked.
        assertEquals(View.GONE, bar.getVisibility());

        View row = (View) OrderHost.find(list.getWindow().getDecorView(), "Free tea").getParent().getParent();
        ((CheckBox) row.findViewById(R.id.frag_order_ecoupon_checkbox)).performClick();
        host.settle();
        // Checking one box shows the bar and formats the counter with 1.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(list.getString(R.string.ecoupon_select_item_num, 1),
                ((TextView) list.findViewById(R.id.coupon_select_number)).getText().toString());

        // Taps the delete button by its label and confirms; the delete call is for voucher 8, and
        // the bar is hidden again afterwards.
        host.tap(list, "删除");
        host.dialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(list.getString(R.string.zg_delete_succ), OrderHost.toast());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void deleteWithNothingSelectedSendsNothing() {
        Activity list = vouchers();
        View row = (View) OrderHost.find(list.getWindow().getDecorView(), "Free tea").getParent().getParent();
        CheckBox box = (CheckBox) row.findViewById(R.id.frag_order_ecoupon_checkbox);
        // Check followed by uncheck leaves the count at 0, which hides the bar and shows 0 in the
        // counter.
        box.performClick();
        box.performClick();
        host.settle();
        assertEquals(View.GONE, list.findViewById(R.id.coupon_operator_delete_bar).getVisibility());
        assertEquals(list.getString(R.string.ecoupon_select_item_num, 0),
                ((TextView) list.findViewById(R.id.coupon_select_number)).getText().toString());

        // The delete button is clicked by id even though its bar is hidden, to show that an empty
        // selection sends nothing: no toast appears and Free tea stays listed.
        list.findViewById(R.id.btn_coupon_delete).performClick();
        host.settle();
        host.dialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(null, OrderHost.toast());
        assertTrue(OrderHost.texts(list).contains("Free tea"));
    }
}

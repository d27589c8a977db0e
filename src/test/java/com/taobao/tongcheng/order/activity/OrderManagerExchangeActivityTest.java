/*
 * Drives the exchange-voucher editor against canned gateway replies held by an OrderHost rooted in
 * a temporary folder. The store home opens the voucher list, a tap on the voucher name opens the
 * editor, and Save sends the publish request. setUp registers the list, detail and publish replies
 * before any screen is opened, and tearDown stops the host. One test expects a save with stock 50
 * to finish the editor. The other expects an oversized per-buyer limit to be refused with a toast
 * while the editor stays open.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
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

/** An exchange voucher opened from the voucher list, loaded, changed and saved. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerExchangeActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    @Before
    public void setUp() throws Exception {
        host = new OrderHost(tmp.getRoot());
        // The first list entry answers status 2 at offset 0 with one voucher of stock 3; the
        // second entry, which has no params, holds an empty page.
        host.answer("mtop.dd.ticket.sellerevoucher.list", "["
                + "{\"params\":{\"voucherStatus\":2,\"offset\":0},\"data\":{\"count\":1,\"result\":["
                + "{\"id\":\"8\",\"voucherName\":\"Free tea\",\"voucherStatus\":\"saleing\",\"conferCategory\":\"entityTicket\",\"stock\":\"3\"}]}},"
                + "{\"data\":{\"count\":0,\"result\":[]}}]");
        // The detail reply has stock 3 and useRuleDo gainTag 4. The test then checks the title,
        // the claim text and the start of the validity range cut to its date part.
        host.answer("mtop.dd.ticket.sellerevoucher.detail", "[{\"params\":{\"id\":8},\"data\":{\"id\":\"8\","
                + "\"voucherName\":\"Free tea\",\"stock\":\"3\",\"soldNum\":\"0\",\"conferCategory\":\"entityTicket\","
                + "\"validBeginDate\":\"2027-03-01 00:00:00\",\"validEndDate\":\"2027-04-30 23:59:59\","
                + "\"ontimeDate\":\"2027-03-01 10:00:00\",\"offtimeDate\":\"2027-03-31 10:00:59\","
                + "\"useRuleDo\":{\"gainTag\":\"4\",\"exclusive\":\"0\"}}}]");
        // This publish reply's params carry stock 50, the count the first test types, and
        // localstoreIds 11, the store id passed to storeHome.
        host.answer("mtop.dd.ticket.sellerevoucher.publish", "[{\"params\":{\"id\":8,\"title\":\"Free tea\",\"category\":2,"
                + "\"type\":2,\"stock\":50,\"gainType\":1,\"exclusive\":0,\"localstoreIds\":\"11\","
                + "\"ontimeDate\":\"2027-03-01 10:00:00\",\"offtimeDate\":\"2027-03-31 10:00:59\"},\"data\":{}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void editsTheStockOfAnExchangeVoucher() {
        Activity store = host.storeHome("11", "Tea House");
        Activity list = host.tap(store, store.getString(R.string.order_menu_ecoupon_manage));
        Activity editor = host.tap(list, "Free tea");
        assertTrue(editor instanceof OrderManagerExchangeActivity);
        assertEquals("Free tea", ((TextView) editor.findViewById(R.id.order_cash_detail_title)).getText().toString());
        assertEquals("免费领取", ((TextView) editor.findViewById(R.id.order_cash_provide_edit)).getText().toString());
        assertEquals("2027-03-01", ((TextView) editor.findViewById(R.id.startValidityDate)).getText().toString());

        ((EditText) editor.findViewById(R.id.order_cash_detail_count_et)).setText("50");
        host.tap(editor, editor.getString(R.string.zg_save));

        // The latest toast is the assertion message, so a save that leaves the editor open reports
        // why.
        assertTrue(OrderHost.toast(), editor.isFinishing());
    }

    @Test
    public void refusesAPerBuyerLimitTooLargeToCount() {
        Activity store = host.storeHome("11", "Tea House");
        Activity list = host.tap(store, store.getString(R.string.order_menu_ecoupon_manage));
        Activity editor = host.tap(list, "Free tea");

        ((EditText) editor.findViewById(R.id.order_cash_detail_count_et)).setText("50");
        ((EditText) editor.findViewById(R.id.order_cash_most_get_et)).setText("99999999999");
        // 99999999999 is above Integer.MAX_VALUE (2147483647), so the per-buyer limit cannot fit
        // an int; the save is expected to stop at the limit-error toast.
        host.tap(editor, editor.getString(R.string.zg_save));

        assertEquals(editor.getString(R.string.ecoupon_mostuse_limit_error), OrderHost.toast());
        assertFalse(editor.isFinishing());
    }
}

/*
 * Follows a store's used vouchers: the voucher tile on store 11's home opens the used list, a row
 * opens its detail, and the detail's print menu is tried. The usedlist and usedinfo answers
 * registered in setUp feed the two screens, and id 31 links the list row to the detail request.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.OrderHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Used vouchers of a store: the list from the store home's voucher tile, one voucher's detail, print. */
@RunWith(RobolectricTestRunner.class)
public class OrderEcouponUsedListActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    @Before
    public void setUp() throws Exception {
        host = new OrderHost(tmp.getRoot());
        // First page for store 11 at offset 0 holds one used voucher worth 10; the entry without
        // params has an empty list.
        host.answer("mtop.dd.ticket.evoucher.usedlist", "["
                + "{\"params\":{\"localstoreId\":\"11\",\"offset\":0},\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"31\",\"voucherName\":\"Ten off\",\"usedTime\":\"2027-03-05 12:30:00\",\"value\":\"10\"}]}},"
                + "{\"data\":{\"total\":0,\"list\":[]}}]");
        // Detail of voucher 31 in store 11; it carries no buyer phone.
        host.answer("mtop.dd.ticket.evoucher.usedinfo", "[{\"params\":{\"localstoreId\":\"11\",\"id\":31},\"data\":{"
                + "\"id\":\"31\",\"voucherName\":\"Ten off\",\"value\":\"10\",\"price\":\"8\",\"nickName\":\"buyer1\","
                + "\"usedShop\":\"Tea House\",\"usedTime\":\"2027-03-05 12:30:00\"}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsUsedVouchersAndPrintsOne() {
        Activity store = host.storeHome("11", "Tea House");
        store.findViewById(R.id.order_store_main_ecoupon).performClick();
        // settle hands back the screen the tile click opened.
        Activity list = host.settle();
        assertTrue(list instanceof OrderEcouponUsedListActivity);
        List<String> rows = OrderHost.texts(list);
        // The list shortens the used time to month, day, hour and minute, and puts the currency
        // icon before the value, so value 10 shows as the icon followed by 10.
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Ten off", "03-05 12:30",
                list.getString(R.string.money_cny_icon) + "10")));

        Activity detail = host.tap(list, "Ten off");
        assertTrue(detail instanceof OrderEcouponUsedDetailActivity);
        List<String> texts = OrderHost.texts(detail);
        // The detail shows the same time with Chinese month and day markers plus hour and minute,
        // along with the buyer nick name and shop from the answer and a dash among the texts.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Ten off", "buyer1", "-", "Tea House", "03月05日 12:30")));
        // With no phone in the answer, the phone row is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ecoupon_buyer_phone_ll).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.menu_print);
        host.settle();
        // Printing with no connectable printer found ends in this toast.
        assertEquals("未发现可连接的打印机", OrderHost.toast());
    }
}

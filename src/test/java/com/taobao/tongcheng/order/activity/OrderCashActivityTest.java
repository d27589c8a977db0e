package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.OrderHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The older cash bill screen (OrderCashActivity) as the app reaches it: a menu bill of the store's
 * bill list opens the menu payment page, which hands a bill its menu can't show over to the bill
 * screen with the same order number.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCashActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    @Before
    public void setUp() throws Exception {
        host = new OrderHost(tmp.newFolder("gw"));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * A menu bill (status bit 0x40) whose menu is not paid through the app (status other than
     * "35"), and one whose menu the gateway refuses, both end on the bill screen loaded by its
     * order number; the menu page is closed.
     */
    @Test
    public void menuBillNotShownByMenuOpensAsPlainBill() throws Exception {
        host.answer("mtop.dd.order.getListByLocalstoreId", "[{\"params\":{\"localstoreId\":\"101\",\"offset\":\"0\"},"
                + "\"data\":{\"total\":\"2\",\"list\":["
                + "{\"orderNo\":\"88001\",\"buyer\":\"li***\",\"title\":\"West Lake Noodles\",\"price\":\"66.5\",\"status\":99},"
                + "{\"orderNo\":\"88002\",\"buyer\":\"wang***\",\"title\":\"West Lake Noodles\",\"price\":\"40\",\"status\":99}]}}]");
        host.answer("mtop.dd.menu.getMenuDetailByPaidId", "[{\"params\":{\"paidId\":\"88001\"},\"data\":"
                + "{\"ddOrderId\":\"5001\",\"tbOrderId\":\"88001\",\"status\":\"30\",\"storeName\":\"West Lake Noodles\"}}]");
        host.answer("mtop.dd.order.getByShop", "["
                + "{\"params\":{\"orderNo\":\"88001\"},\"data\":{\"orderNo\":\"88001\",\"shopname\":\"West Lake Noodles\","
                + "\"price\":\"6650\",\"realPrice\":\"6000\",\"buyer\":\"li***\",\"orderPayDO\":{\"evoucherPrice\":\"650\"}}},"
                + "{\"params\":{\"orderNo\":\"88002\"},\"data\":{\"orderNo\":\"88002\",\"shopname\":\"West Lake Noodles\","
                + "\"price\":\"4000\",\"realPrice\":\"4000\",\"buyer\":\"wang***\",\"orderPayDO\":{\"evoucherPrice\":\"0\"}}}]");
        host.start(new Intent(RuntimeEnvironment.getApplication(), OrderCashListActivity.class).putExtra("shopid", "101"));
        Activity list = host.settle();
        ListView rows = list.findViewById(R.id.list_view);
        int first = rows.getHeaderViewsCount();

        rows.performItemClick(rows.getChildAt(first), first, 0);
        Activity bill = host.settle();
        assertTrue(String.valueOf(bill), bill instanceof OrderCashActivity);
        List<String> texts = AppHost.texts(bill);
        assertTrue(texts.toString(), texts.containsAll(List.of("West Lake Noodles", "li***")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("66.50")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("60.00") && t.contains("6.50")));
        assertTrue(menuPagesFinished());
        bill.finish();

        rows.performItemClick(rows.getChildAt(first + 1), first + 1, 0);
        bill = host.settle();
        assertTrue(String.valueOf(bill), bill instanceof OrderCashActivity);
        assertTrue(AppHost.texts(bill).toString(), AppHost.texts(bill).contains("wang***"));
        assertTrue(menuPagesFinished());
    }

    private boolean menuPagesFinished() {
        for (ActivityController<? extends Activity> c : host.started) {
            if (c.get() instanceof OrderCashMenuActivity && !c.get().isFinishing()) {
                return false;
            }
        }
        return true;
    }
}

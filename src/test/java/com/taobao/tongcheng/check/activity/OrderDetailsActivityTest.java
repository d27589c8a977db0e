package com.taobao.tongcheng.check.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.OrderHost;
import com.taobao.tongcheng.order.activity.OrderOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The cashier's bill details (OrderDetailsActivity, opened as the cashier's order list opens it,
 * with "orderNo" and no "from"): a bill ordered from the menu at a table opens its menu order
 * (OrderOrderActivity), which loads it by the "orderid" it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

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

    @Test
    public void menuBillOpensItsMenuOrder() throws Exception {
        host.answer("mtop.dd.order.getByShop", "[{\"params\":{\"orderNo\":\"9001\"},\"data\":{\"orderNo\":\"9001\","
                + "\"title\":\"West Lake Noodles\",\"price\":\"66.5\",\"realPrice\":\"60\",\"payStatus\":\"1\","
                + "\"payTime\":\"2026-12-16 11:20:00\",\"buyer\":\"li***\",\"status\":99,\"orderPayDO\":{\"tableId\":\"8\"}}}]");
        host.answer("mtop.life.diandian.getOrderDetailByPaidId", "[{\"params\":{},\"data\":{\"orderId\":\"5001\"}}]");
        host.answer("mtop.dd.menu.getMenuDetail", "[{\"params\":{\"ddOrderId\":\"5001\"},\"data\":{\"ddOrderId\":\"5001\",\"tbOrderId\":\"9001\","
                + "\"tableinfo\":\"8\",\"storeName\":\"West Lake Noodles\",\"status\":\"35\",\"price\":24,\"ddOrderPrice\":66.5,"
                + "\"buyerNick\":\"li***\",\"itemNum\":2,\"items\":[{\"title\":\"Dumplings\",\"num\":\"2\",\"disPrice\":\"12\"}]}}]");
        host.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderNo", "9001"));
        Activity bill = host.settle();
        List<String> texts = AppHost.texts(bill);
        assertTrue(texts.toString(), texts.containsAll(List.of("West Lake Noodles", "交易成功", "8")));

        bill.findViewById(R.id.orderRemark).performClick();
        Activity order = host.settle();
        assertTrue(String.valueOf(order), order instanceof OrderOrderActivity);
        texts = AppHost.texts(order);
        assertTrue(texts.toString(), texts.containsAll(List.of("West Lake Noodles", "Dumplings")));
    }
}

/*
 * Checks the shop's refund list screen, opened with shop id 3001 as a long: the in-progress tab is
 * filled from getRefundingOrderListForSeller and the finished tab from queryRefundList for seller
 * 5001, and a row opens the refund detail with its ids as strings. The second test opens that
 * detail from the list, refuses the refund with the detail test's helper and checks the list no
 * longer shows the buyer, rewriting gateway reply files between steps. findList locates a tab's
 * list by a buyer nick shown on one of its rows.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** Refund lists of a shop (J7): in progress and finished, a row opens the refund. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutRefundListActivityTest {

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

    @Test
    public void listsRefundsOfTheShopAndOpensOne() throws Exception {
        // In-progress replies: page 1 of status 0 for shop 3001 holds refund 9001 of lily; the
        // trailing entry with an empty list closes the array.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.getRefundingOrderListForSeller",
                "[{\"params\":{\"shopId\":\"3001\",\"refundStatus\":\"0\",\"pageNo\":\"1\"},\"ret\":[\"SUCCESS::ok\"],\"data\":"
                        + "{\"total\":1,\"list\":[{\"refundId\":\"9001\",\"buyerId\":\"7001\",\"buyerNick\":\"lily\","
                        + "\"refundStatus\":\"1\",\"refundStatusDesc\":\"Waiting\",\"refundFee\":\"1250\",\"remainedTime\":3600}]}},"
                        + "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":1,\"list\":[]}}]");
        // Finished replies: status 5 with the listed biz types for seller 5001 holds refund 9002
        // of tom.
        TakeoutRefundActivityTest.answer(data, "mtop.taobao.IRefundMTopService.queryRefundList",
                "[{\"params\":{\"sellerId\":\"5001\",\"refundStatus\":\"5\",\"bizType\":\"1600,1650,1670\",\"pageNo\":\"1\"},\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"result\":[{\"refundId\":\"9002\",\"buyerId\":\"7002\",\"buyerNick\":\"tom\","
                        + "\"refundStatus\":\"5\",\"refundFee\":\"800\",\"gmtEnd\":\"2026-12-15 18:30:00\"}]}},"
                        + "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[]}}]");

        // Opened as the shop screen opens it (ShopActionClickListener): the shop id as a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutRefundListActivity.class);
        intent.putExtra("shopid", 3001L);
        host.start(intent);
        Activity screen = host.settle();

        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.contains("lily"));
        // remainedTime 3600 must read as 01小时00分钟, one hour and zero minutes, so the list takes it
        // as seconds.
        assertTrue(texts.contains(screen.getString(R.string.time_ending) + "01小时00分钟"));
        // refundFee 1250 shows as ￥12.5, the same conversion as on the detail screen.
        assertTrue(texts.contains("￥12.5"));
        assertTrue(texts.contains("Waiting"));

        ViewPager pager = (ViewPager) screen.findViewById(R.id.takeout_refundorder_pager);
        pager.setCurrentItem(1);
        host.settle();
        texts = AppHost.texts(screen);
        // Counted rather than only contained, so tom must appear exactly once on the finished tab.
        assertEquals(1, texts.stream().filter("tom"::equals).count());
        // The end time is expected as month-day and hour:minute, with year and seconds dropped.
        assertTrue(texts.contains("12-15 18:30"));
        assertTrue(texts.contains(screen.getString(R.string.order_refund_success)));

        // Back on the first tab so findList can locate lily's row on the in-progress list.
        pager.setCurrentItem(0);
        host.settle();
        ListView list = findList(pager, "lily");
        int row = list.getHeaderViewsCount();
        // Skipping headers makes row the first refund; the detail must receive refund and buyer
        // ids as strings, not as the long the list was given.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Activity detail = host.settle();

        assertEquals(TakeoutRefundActivity.class, detail.getClass());
        assertEquals("9001", detail.getIntent().getStringExtra("refund_id"));
        assertEquals("7001", detail.getIntent().getStringExtra("buyer_id"));
    }

    @Test
    public void listsRefreshAfterARefundIsRefused() throws Exception {
        // Page 1 for shop 3001 holds lily's refund 9001, and the trailing entry closes the array.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.getRefundingOrderListForSeller",
                "[{\"params\":{\"shopId\":\"3001\",\"pageNo\":\"1\"},\"ret\":[\"SUCCESS::ok\"],\"data\":"
                        + "{\"total\":1,\"list\":[{\"refundId\":\"9001\",\"buyerId\":\"7001\",\"buyerNick\":\"lily\","
                        + "\"refundStatus\":\"1\",\"refundFee\":\"1250\"}]}},"
                        + "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":1,\"list\":[]}}]");
        TakeoutRefundActivityTest.answer(data, "mtop.taobao.IRefundMTopService.queryRefundList",
                "[{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[]}}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutRefundListActivity.class);
        intent.putExtra("shopid", 3001L);
        host.start(intent);
        Activity screen = host.settle();
        assertTrue(AppHost.texts(screen).contains("lily"));

        // The refund is opened and refused; back on the list it is there no more.
        TakeoutRefundActivityTest.refund(data, "1");
        ListView list = findList((ViewPager) screen.findViewById(R.id.takeout_refundorder_pager), "lily");
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Activity detail = host.settle();
        // Replaced with an empty list after the detail opens and before refusing, so a reload of
        // the list after the refusal gets no refunds.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.getRefundingOrderListForSeller",
                "[{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":0,\"list\":[]}}]");
        TakeoutRefundActivityTest.refuseWith(host, detail, "Already eaten");
        assertTrue(detail.isFinishing());
        // The list screen is checked without any click on it, so it must refresh itself once the
        // detail finishes.
        assertFalse(AppHost.texts(screen).contains("lily"));
    }

    /** The list of the pager page that shows the given text. */
    private static ListView findList(ViewPager pager, String text) {
        // Only pages the pager has created as children and rows currently laid out in each list
        // are searched; every page is assumed to hold a list_view, and null comes back when no row
        // shows the text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View page = pager.getChildAt(i);
            ListView list = (ListView) page.findViewById(R.id.list_view);
            for (int j = 0; j < list.getChildCount(); j++) {
                android.view.View v = list.getChildAt(j);
                // Rows without a buyer nick view are skipped before the text is compared.
                if (v.findViewById(R.id.frag_takeout_refund_buyernick) != null
                        && text.equals(((android.widget.TextView) v.findViewById(R.id.frag_takeout_refund_buyernick)).getText().toString())) {
                    return list;
                }
            }
        }
        return null;
    }
}

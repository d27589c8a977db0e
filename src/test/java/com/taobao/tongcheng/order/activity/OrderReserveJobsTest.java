/*
 * Exercises the store's reservation screens on a gateway started in a temporary folder with a
 * signed-in store account: the calendar list with marked days and a day pager, the reservation
 * detail with its deposit refund, and the printed receipt. Each test registers replies for the
 * reservation APIs before opening a screen, then acts on views and uses the activity host.settle
 * returns as the screen now shown. Calendar cells, day pages and loaded rows are found by walking
 * the view tree with collect, because they sit inside pager pages and grids. Dates are built from
 * DateUtils.getToday and offset with dayAfter.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.ecoupon.listview.ListRichView;
import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.OrderHost;
import com.taobao.tongcheng.order.datalogic.OrderReserveDetailOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DateEntry;
import unnamed.DateUtils;
import unnamed.ReserveDetailPrintTemplate;

@RunWith(RobolectricTestRunner.class)
public class OrderReserveJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own gateway data folder under the temporary root, which the rule
        // deletes after the test.
        data = tmp.newFolder("gw");
        host.startGateway(data);
        OrderHost.signInStoreAccount();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The store home as the store list opens it, then its reservation tile. */
    private Activity openReservations() {
        OrderStoreOutput shop = new OrderStoreOutput();
        shop.setId("101");
        shop.setName("West Lake Noodles");
        // The store is passed under the "mShop" extra, as the store list passes it. The first
        // settle yields the store home, and the second yields the screen the reservation tile
        // opens.
        host.start(new Intent(RuntimeEnvironment.getApplication(), OrderStoreActivity.class).putExtra("mShop", shop));
        Activity store = host.settle();
        store.findViewById(R.id.order_store_main_reserve).performClick();
        return host.settle();
    }

    private static String dayAfter(String date, int days) {
        // Parses an ISO yyyy-MM-dd date and adds days, so month and year ends roll over; a
        // malformed date throws DateTimeParseException.
        return java.time.LocalDate.parse(date).plusDays(days).toString();
    }

    /**
     * %d fills hasRefund: 1 in the calendar test, whose detail offers the refund, and 0 in the
     * receipt test, whose refund row must be hidden. numOfStore 3 feeds the daily-number text, and
     * buyAmount 2 with auctionPrice 12 feeds the receipt's dish line.
     */
    private static final String DETAIL = "{\"id\":7001,\"localstoreId\":\"101\",\"auctionName\":\"Window table for 4\","
            + "\"reserveTime\":\"2026-12-24 18:30:00\",\"money\":\"50\",\"statusInfo\":\"已预约\",\"status\":\"1\","
            + "\"userName\":\"Li Lei\",\"telephone\":\"13900000000\",\"userMemo\":\"By the window\",\"numOfStore\":\"3\","
            + "\"hasRefund\":%d,\"dianCaiList\":[{\"auctionTitle\":\"Dumplings\",\"buyAmount\":\"2\",\"auctionPrice\":\"12\",\"money\":24.0}]}";

    /**
     * J8+J9: the reservation tile opens the calendar with the days that have reservations marked
     * and today's reservations listed; a row opens its detail, whose deposit is refunded after the
     * confirmation.
     */
    @Test
    public void calendarListsDayAndDetailRefundsDeposit() throws Exception {
        String today = DateUtils.getToday();
        String tomorrow = dayAfter(today, 1);
        // Tomorrow has status 1 and the day after has status 0, so the test can tell a marked cell
        // from a day that is listed but not marked.
        host.answer("mtop.dd.reserve.order.seller.haveReserve", "[{\"params\":{\"localstoreId\":\"101\"},\"data\":{\"list\":["
                + "{\"date\":\"" + tomorrow + "\",\"status\":\"1\"},{\"date\":\"" + dayAfter(today, 2) + "\",\"status\":\"0\"}]}}]");
        // The first entry answers only today's full-day range for store 101; the params-free
        // second entry holds an empty page.
        host.answer("mtop.dd.reserve.order.seller.search", "[{\"params\":{\"localstoreId\":\"101\",\"reserveStartTime\":\"" + today
                + " 00:00:00\",\"reserveEndTime\":\"" + today + " 23:59:59\"},\"data\":{\"count\":\"1\",\"list\":["
                + String.format(DETAIL, 1) + "]}},{\"data\":{\"count\":\"0\",\"list\":[]}}]");
        // The detail is keyed on orderNo 7001, the id inside DETAIL, which is what the clicked row
        // carries.
        host.answer("mtop.dd.reserve.order.seller.detail", "[{\"params\":{\"orderNo\":\"7001\",\"localstoreId\":\"101\"},\"data\":"
                + String.format(DETAIL, 1) + "}]");
        host.answer("mtop.dd.reserve.order.seller.refund", "[{\"params\":{\"reserveOrderId\":\"7001\"},\"data\":{\"isSuccess\":1}}]");

        Activity list = openReservations();
        assertTrue(String.valueOf(list), list instanceof OrderReserveListActivity);
        GridView week = list.findViewById(R.id.grid_week);
        // The week header's view is built straight from its adapter, so the check does not rely on
        // the grid's laid-out children.
        assertEquals("一", ((TextView) week.getAdapter().getView(0, null, week)).getText().toString());
        // tomorrow has a reservation (status 1): its cell is marked; the day after (status 0) is not
        assertEquals(View.VISIBLE, cell(list, tomorrow).findViewById(R.id.c_exist).getVisibility());
        assertEquals(View.INVISIBLE, cell(list, dayAfter(today, 2)).findViewById(R.id.c_exist).getVisibility());
        // today is selected, and the day pager shows today's page
        assertEquals(View.VISIBLE, cell(list, today).findViewById(R.id.c_selected).getVisibility());
        ViewPager days = list.findViewById(R.id.pager_reserve);
        // The day pager's position for a date comes from DateUtils.indexOfDate, so today's page is
        // the one that index names.
        assertEquals(DateUtils.indexOfDate(today), days.getCurrentItem());

        // rows stays null until some day page's list holds more items than its headers and
        // footers.
        ListView rows = rowsOf(list);
        for (int i = 0; i < 20 && rows == null; i++) { // 35 day pages load one after another
            host.settle();
            rows = rowsOf(list);
        }
        assertNotNull(rows);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("Window table for 4"));
        assertTrue(texts.contains("电话：13900000000"));
        // ListView positions count header views, so the first reservation sits at
        // getHeaderViewsCount. Its child index is the same only while the list is scrolled to the
        // top.
        rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
        Activity detail = host.settle();
        assertTrue(String.valueOf(detail), detail instanceof OrderReserveDetailActivity);
        texts = AppHost.texts(detail);
        // The daily-order text with 3 matches numOfStore 3 of DETAIL, and ￥50 is its money.
        assertTrue(texts.toString(), texts.containsAll(List.of("今日第 3 单", "Window table for 4", "West Lake Noodles",
                "￥50", "（已预约）", "By the window", "Dumplings", "Li Lei", "13900000000")));

        // The operation-bar button raises a confirmation dialog. Only its positive button sends
        // the refund, after which the success toast shows and the detail finishes.
        detail.findViewById(R.id.btn_common_operation_bar).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(detail.getString(R.string.reserve_refund_success), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    /**
     * Tapping a day with no reservations turns the day pager to that day's empty page; the Today
     * menu turns it back.
     */
    @Test
    public void dayWithoutReservationsAndTodayMenu() throws Exception {
        String today = DateUtils.getToday();
        String nextWeek = dayAfter(today, 7);
        // An empty haveReserve list leaves every cell unmarked. The search reply pins only today's
        // start time, and its params-free empty entry is what next week's page is expected to
        // show.
        host.answer("mtop.dd.reserve.order.seller.haveReserve", "[{\"data\":{\"list\":[]}}]");
        host.answer("mtop.dd.reserve.order.seller.search", "[{\"params\":{\"reserveStartTime\":\"" + today
                + " 00:00:00\"},\"data\":{\"count\":\"1\",\"list\":[" + String.format(DETAIL, 1) + "]}},"
                + "{\"data\":{\"count\":\"0\",\"list\":[]}}]");
        Activity list = openReservations();
        ViewPager days = list.findViewById(R.id.pager_reserve);
        ViewPager weeks = list.findViewById(R.id.pager_calendar);

        View cell = cell(list, nextWeek);
        GridView grid = (GridView) cell.getParent();
        // The cell is clicked through its grid's item click at its child index, the same callback
        // a tap on a calendar day fires.
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        host.settle();
        assertEquals(DateUtils.indexOfDate(nextWeek), days.getCurrentItem());
        // The week pager follows the day: getWeekIndex maps the day index to its week page.
        assertEquals(DateUtils.getWeekIndex(DateUtils.indexOfDate(nextWeek)), weeks.getCurrentItem());
        assertEquals(nextWeek, DateUtils.getSelectedDate());
        View page = pageOf(days, days.getCurrentItem());
        List<ListRichView> lists = new ArrayList<>();
        collect(page, ListRichView.class, lists);
        // lists.get(0) is the first ListRichView on the page. Its count minus headers and footers
        // leaves the reservation rows, which must be none.
        assertEquals(0, lists.get(0).getCount() - lists.get(0).getHeaderViewsCount() - lists.get(0).getFooterViewsCount());

        shadowOf(list).clickMenuItem(R.id.menu_reserve_today);
        host.settle();
        assertEquals(DateUtils.indexOfDate(today), days.getCurrentItem());
        assertEquals(today, DateUtils.getSelectedDate());
    }

    /**
     * A reservation that allows no refund shows no refund button; printing it from the menu
     * builds the receipt of the reservation with the store name the list passed.
     */
    @Test
    public void reservationWithoutRefundAndItsReceipt() throws Exception {
        // The DETAIL reply here is formatted with hasRefund 0.
        host.answer("mtop.dd.reserve.order.seller.detail", "[{\"params\":{\"orderNo\":\"7001\",\"localstoreId\":\"101\"},\"data\":"
                + String.format(DETAIL, 0) + "}]");
        // The detail is started directly with the three extras the list passes. DETAIL has no
        // store-name field, so the bracketed name in the receipt is the localStoreName extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderReserveDetailActivity.class)
                .putExtra("orderid", "7001").putExtra("shopid", "101").putExtra("localStoreName", "West Lake Noodles");
        host.start(intent);
        Activity detail = host.settle();
        assertTrue(AppHost.texts(detail).contains("Window table for 4"));
        assertEquals(View.GONE, detail.findViewById(R.id.order_reverse_refund_rl).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.menu_print);
        // After the print menu, the receipt is rebuilt from the detail's private
        // mReserveDetailOutput field, read by reflection, and each expected line is checked as a
        // substring.
        OrderReserveDetailOutput printed = ReflectionHelpers.getField(detail, "mReserveDetailOutput");
        String receipt = new ReserveDetailPrintTemplate().buildString(printed);
        for (String line : new String[] {"预订单", "【West Lake Noodles】", "今日第 3 单", "座位：Window table for 4",
                "定金：50元", "状态：已预约", "预订人：Li Lei", "电话：13900000000", "留言：By the window", "Dumplings x2  12元"}) {
            assertTrue(line + " in " + receipt, receipt.contains(line));
        }
    }

    /** The page view of a day, by its position in the day pager. */
    private static View pageOf(ViewPager pager, int position) {
        // Asks the adapter for the fragment at the position and returns its view, which is null if
        // that fragment has no view.
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
        return f.getView();
    }

    /** The calendar cell of a date, from whichever week page holds it. */
    private static View cell(Activity list, String date) {
        // Week pages are searched in tree order. Within a grid, child i is matched against adapter
        // item i, which holds only while the grid shows its items from the first. No match throws
        // an AssertionError naming the date.
        List<GridView> grids = new ArrayList<>();
        collect(list.findViewById(R.id.pager_calendar), GridView.class, grids);
        for (GridView grid : grids) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((DateEntry) grid.getAdapter().getItem(i)).date.equals(date)) {
                    return grid.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no calendar cell for " + date);
    }

    /** The reservation list of the day page on show. */
    private static ListView rowsOf(Activity list) {
        // Returns the first ListRichView inside the day pager with at least one row beyond its
        // headers and footers, or null when none has rows yet.
        ViewPager days = list.findViewById(R.id.pager_reserve);
        List<ListRichView> lists = new ArrayList<>();
        collect(days, ListRichView.class, lists);
        for (ListRichView l : lists) {
            if (l.getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount()) {
                return l;
            }
        }
        return null;
    }

    private static <T> void collect(View v, Class<T> type, List<T> out) {
        // The walk is depth-first and pre-order: v is checked before its children, so out lists
        // matches in tree order, and a matching ViewGroup is still descended into.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}

/*
 * Walks the store owner's jobs in an app host with a gateway in a temporary folder and a signed-in
 * store account. The jobs are the store list with opening and closing a store, the bill lists with
 * their detail and receipt, the menu orders with their payment, and the business-data figures.
 * Each test first registers the mtop replies its screens ask for, starts a screen by Intent, then
 * acts on views and uses the activity host.settle returns as the screen now shown. openStore
 * starts the store home the way the list does, while clickRowWith, textsOf and firstRow find rows
 * by their shown text or header count. Receipts are rebuilt from private fields read by
 * reflection.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.IndexActivity;
import com.taobao.tongcheng.type.TabKeyEnum;
import com.taobao.tongcheng.order.OrderHost;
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

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderStoreJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        OrderHost.signInStoreAccount();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Store 101 is open (status 0) and 102 is closed (status 1). A later swap of status 0 to 1
     * therefore changes only 101, the only store with status 0.
     */
    private static final String STORES = "[{\"params\":{\"page\":\"1\"},\"data\":{\"total\":\"2\",\"list\":["
            + "{\"id\":\"101\",\"name\":\"West Lake Noodles\",\"address\":\"1 Lake Road\",\"status\":0,\"serveType\":5},"
            + "{\"id\":\"102\",\"name\":\"Hill Tea House\",\"address\":\"9 Hill Street\",\"status\":1,\"serveType\":5}]}}]";

    /** J1+J2: the store list of the main screen, a store opened, closed after the confirmation. */
    @Test
    public void storeListOpensStoreWhichClosesAfterConfirm() throws Exception {
        host.answer("mtop.dd.localstore.getAdministrableStore", STORES);
        // The close reply expects option 1 for store 101 and answers result 1, which the test then
        // reads back as mShop status 1.
        host.answer("mtop.life.diandian.updateStoreStatus",
                "[{\"params\":{\"storeId\":\"101\",\"option\":\"1\"},\"data\":{\"result\":\"1\"}}]");
        Intent main = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
                .putExtra("tab", TabKeyEnum.TAB_ORDER_STORE_LIST);
        host.start(main);
        Activity top = host.settle();
        List<String> texts = AppHost.texts(top);
        assertTrue(texts.contains("West Lake Noodles"));
        assertTrue(texts.contains("9 Hill Street"));

        ListView list = top.findViewById(R.id.list_view);
        int row = texts.indexOf("West Lake Noodles") >= 0 ? firstRow(list) : -1;
        // The item id passed is the adapter's id at that position, as a real tap would pass it.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Activity store = host.settle();
        assertTrue(store instanceof OrderStoreActivity);
        assertEquals("101", ((OrderStoreActivity) store).mShop.getId());
        assertTrue(AppHost.texts(store).contains(store.getString(R.string.common_store_status_open)));

        // The left operation-bar button asks for confirmation; the close request goes out only
        // after the positive button.
        store.findViewById(R.id.btn_common_operation_bar_left).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(AppHost.texts(store).contains(store.getString(R.string.common_store_status_close)));
        assertEquals(1, ((OrderStoreActivity) store).mShop.getStatus());
    }

    /** Back on the store list after closing a store, its row shows the closed badge. */
    @Test
    public void storeListShowsTheNewBadgeAfterClosing() throws Exception {
        host.answer("mtop.dd.localstore.getAdministrableStore", STORES);
        host.answer("mtop.life.diandian.updateStoreStatus",
                "[{\"params\":{\"storeId\":\"101\",\"option\":\"1\"},\"data\":{\"result\":\"1\"}}]");
        host.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
                .putExtra("tab", TabKeyEnum.TAB_ORDER_STORE_LIST));
        Activity top = host.settle();
        ListView list = top.findViewById(R.id.list_view);
        TextView badge = list.getChildAt(firstRow(list)).findViewById(R.id.order_frag_store_status);
        assertEquals("营业中", badge.getText().toString());

        // The store-list reply is swapped before the close, so any later store-list request
        // returns 101 with status 1. The badge can change only if the list asks again after
        // host.back.
        host.answer("mtop.dd.localstore.getAdministrableStore", STORES.replace("\"status\":0", "\"status\":1"));
        list.performItemClick(list.getChildAt(firstRow(list)), firstRow(list), 0);
        Activity store = host.settle();
        store.findViewById(R.id.btn_common_operation_bar_left).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        host.back(store);
        badge = list.getChildAt(firstRow(list)).findViewById(R.id.order_frag_store_status);
        assertEquals("歇业中", badge.getText().toString());
    }

    /**
     * Closing a store that the gateway refuses: with a failure its message is shown, with a
     * result other than "1" the update-failed toast; the store stays open either way.
     */
    @Test
    public void closingRefusedKeepsStoreOpen() throws Exception {
        // The ret entry joins a code and a message with "::"; the test expects only the message
        // part in the toast.
        host.answer("mtop.life.diandian.updateStoreStatus",
                "[{\"params\":{\"storeId\":\"101\"},\"ret\":[\"FAIL_BIZ_HAS_ORDERS::The store has open orders\"]}]");
        OrderStoreActivity store = (OrderStoreActivity) openStore("101", "West Lake Noodles", 0);
        store.findViewById(R.id.btn_common_operation_bar_left).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("The store has open orders", ShadowToast.getTextOfLatestToast());
        // After the refused close, mStatusFlag stays true and the status stays 0.
        assertTrue(store.mStatusFlag);
        assertEquals(0, store.mShop.getStatus());

        // A reply with data but result 0 instead of 1 must give the update-failed toast and leave
        // the open status text.
        host.answer("mtop.life.diandian.updateStoreStatus", "[{\"params\":{\"storeId\":\"101\"},\"data\":{\"result\":\"0\"}}]");
        store.findViewById(R.id.btn_common_operation_bar_left).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(store.getString(R.string.shop_status_update_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(store.mStatusFlag);
        assertTrue(AppHost.texts(store).contains(store.getString(R.string.common_store_status_open)));
    }

    /**
     * A bill of each kind: in the all-stores list (store "0", as the main screen's tab passes it)
     * the today-bills API is asked; a menu bill (status bit 0x40) opens the menu-order payment, a
     * plain one the bill detail.
     */
    @Test
    public void billOfEachKindOpensItsDetail() throws Exception {
        // Status 99 is 0x63, which has bit 0x40 set, so order 88001 is the menu bill. Status 35 is
        // 0x23, without that bit, so order 9002 is the plain bill.
        host.answer("mtop.dd.order.getAllTodayBillList", "[{\"params\":{\"offset\":\"0\"},\"data\":{\"total\":\"2\",\"list\":["
                + "{\"orderNo\":\"88001\",\"buyer\":\"li***\",\"title\":\"West Lake Noodles\",\"price\":\"6650\",\"status\":99},"
                + "{\"orderNo\":\"9002\",\"buyer\":\"wang***\",\"title\":\"Hill Tea House\",\"price\":\"4000\",\"status\":35}]}}]");
        // The menu-bill payment is looked up by paidId, which equals the bill's orderNo 88001.
        host.answer("mtop.dd.menu.getMenuDetailByPaidId", "[{\"params\":{\"paidId\":\"88001\"},\"data\":" + MENU_ORDER + "}]");
        host.answer("mtop.dd.order.getByShop", "[{\"params\":{\"orderNo\":\"9002\"},\"data\":{\"orderNo\":\"9002\","
                + "\"shopname\":\"Hill Tea House\",\"status\":35,\"price\":\"4000\",\"realPrice\":\"4000\",\"orderFeeDO\":{}}}]");
        // With shopid 0 the list is answered by getAllTodayBillList, the only bill-list API
        // registered in this test.
        host.start(new Intent(RuntimeEnvironment.getApplication(), OrderCashListActivity.class).putExtra("shopid", "0"));
        Activity list = host.settle();
        ListView rows = list.findViewById(R.id.list_view);
        int first = firstRow(rows);
        // Items minus headers and footers leaves the bill rows, which must be the two bills of the
        // reply.
        assertEquals(2, rows.getCount() - first - rows.getFooterViewsCount());

        rows.performItemClick(rows.getChildAt(first), first, 0);
        Activity menuBill = host.settle();
        assertTrue(String.valueOf(menuBill), menuBill instanceof OrderCashMenuActivity);
        assertTrue(AppHost.texts(menuBill).contains("Dumplings"));
        menuBill.finish();

        rows.performItemClick(rows.getChildAt(first + 1), first + 1, 0);
        Activity bill = host.settle();
        assertTrue(String.valueOf(bill), bill instanceof OrderCashDetailActivity);
        assertTrue(AppHost.texts(bill).contains("Hill Tea House"));
    }

    /** The store home as the store list opens it: with the store under "mShop". */
    private Activity openStore(String id, String name, int status) {
        OrderStoreOutput shop = new OrderStoreOutput();
        shop.setId(id);
        shop.setName(name);
        shop.setStatus(status);
        host.start(new Intent(RuntimeEnvironment.getApplication(), OrderStoreActivity.class).putExtra("mShop", shop));
        return host.settle();
    }

    /**
     * There are two bills of store 101: 9001 with status 35, the plain bill the test opens, and
     * 9002 with status 99.
     */
    private static final String BILLS = "[{\"params\":{\"localstoreId\":\"101\",\"offset\":\"0\"},\"data\":{\"total\":\"2\",\"list\":["
            + "{\"orderNo\":\"9001\",\"buyer\":\"li***\",\"title\":\"West Lake Noodles\",\"payTime\":\"2026-12-16 11:20:00\",\"price\":\"88.5\",\"status\":35},"
            + "{\"orderNo\":\"9002\",\"buyer\":\"wang***\",\"title\":\"West Lake Noodles\",\"payTime\":\"2026-12-16 11:40:00\",\"price\":\"40\",\"status\":99}]}}]";

    /** J3+J4: the cash tile lists the store's bills; a plain bill opens its detail with the amounts by kind. */
    @Test
    public void cashTileListsBillsAndOpensBillDetail() throws Exception {
        host.answer("mtop.dd.order.getListByLocalstoreId", BILLS);
        // Its price 8850 is the voucher's nominalValue 5000 plus realPrice 3850. preferentialValue
        // 4000 is the voucher's share in the income rows, shown as ￥40.00.
        host.answer("mtop.dd.order.getByShop", "[{\"params\":{\"orderNo\":\"9001\"},\"data\":{\"orderNo\":\"9001\","
                + "\"tableId\":\"12\",\"shopname\":\"West Lake Noodles\",\"status\":35,\"payTime\":\"2026-12-16 11:20:00\","
                + "\"price\":\"8850\",\"realPrice\":\"3850\",\"buyer\":\"li***\",\"buyerMobile\":\"13800000000\","
                + "\"evoucherDtos\":[{\"conferCategory\":\"coupon\",\"nominalValue\":5000,\"preferentialValue\":4000}],"
                + "\"orderFeeDO\":{}}}]");
        Activity store = openStore("101", "West Lake Noodles", 0);
        store.findViewById(R.id.order_store_main_cash).performClick();
        Activity list = host.settle();
        // The latest toast rides in the assertion message, so a failed open reports what the
        // screen said.
        assertTrue(String.valueOf(list) + ShadowToast.getTextOfLatestToast(), list instanceof OrderCashListActivity);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("li***"));
        assertTrue(texts.contains("wang***"));

        ListView rows = list.findViewById(R.id.list_view);
        int row = firstRow(rows);
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        Activity detail = host.settle();
        assertTrue(detail instanceof OrderCashDetailActivity);
        texts = AppHost.texts(detail);
        // table, store, time, paid amount; spending: Alipay 38.5 + voucher 50 = 88.50; income: 38.5 + 40 = 78.50
        assertEquals(List.of(detail.getString(R.string.order_table_num) + "12", "West Lake Noodles", "已付款", "2026-12-16 11:20", "￥88.50",
                detail.getString(R.string.order_payed_type_alipay), "￥38.5",
                detail.getString(R.string.order_payed_type_ecoupon), "￥50.00", "￥88.50",
                detail.getString(R.string.order_income_type_alipay), "￥38.5",
                detail.getString(R.string.order_income_type_ecoupon), "￥40.00", "￥78.50",
                "li***", "13800000000"), texts.subList(0, 17));

        detail.findViewById(R.id.takeout_refund_phone_rl).performClick();
        // The phone row starts a dial intent for buyerMobile, read back from the application's
        // queue of started activities.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        shadowOf(detail).clickMenuItem(R.id.menu_print);
        host.settle();
        // Printing must leave the detail on top.
        assertTrue(detail == host.top());
        String receipt = new unnamed.OrderCashReceipt().buildString(
                org.robolectric.util.ReflectionHelpers.getField(detail, "mOrderCashOutput"));
        for (String line : new String[] {"结账单", "【West Lake Noodles】", "桌号：12", "应收金额：￥88.5", "代金券抵扣：￥50"}) {
            assertTrue(line + " in " + receipt, receipt.contains(line));
        }
    }

    /**
     * One menu order feeds several replies: ddOrderId 5001 keys the detail reply, and tbOrderId
     * 88001 keys the payment reply by paidId. The list shows tableinfo 8 and price 24, while the
     * detail shows seqNumber and ddOrderPrice 66.5.
     */
    private static final String MENU_ORDER = "{\"ddOrderId\":\"5001\",\"tbOrderId\":\"88001\",\"tableinfo\":\"8\","
            + "\"seqNumber\":\"A012\",\"storeName\":\"West Lake Noodles\",\"consumeTime\":\"1765860000000\","
            + "\"paidTime\":\"1765863600000\",\"status\":\"35\",\"price\":24,\"ddOrderPrice\":66.5,\"buyerNick\":\"li***\","
            + "\"phone\":\"13800000000\",\"note\":\"No coriander\",\"itemNum\":2,"
            + "\"items\":[{\"title\":\"Dumplings\",\"num\":\"2\",\"disPrice\":\"12\"}]}";

    /**
     * J6+J7+J5: the store menu's orders row lists today's orders; an order's detail shows table,
     * number, store, paid amount and state, dishes and buyer; its paid row opens the menu-order
     * payment.
     */
    @Test
    public void ordersRowListsOrdersAndOpensDetailAndPayment() throws Exception {
        // The menu list is asked for page 1 of store 101.
        host.answer("mtop.dd.menu.getMenuList", "[{\"params\":{\"storeId\":\"101\",\"pn\":\"1\"},\"data\":{\"count\":\"1\",\"list\":["
                + MENU_ORDER + "]}}]");
        host.answer("mtop.dd.menu.getMenuDetail", "[{\"params\":{\"ddOrderId\":\"5001\"},\"data\":" + MENU_ORDER + "}]");
        host.answer("mtop.dd.menu.getMenuDetailByPaidId", "[{\"params\":{\"paidId\":\"88001\"},\"data\":" + MENU_ORDER + "}]");
        Activity store = openStore("101", "West Lake Noodles", 0);
        // The orders row is found among the direct children of the store menu by its shown text.
        clickRowWith(store.findViewById(R.id.xlistview), store.getString(R.string.order_menu_order_manage));
        Activity list = host.settle();
        assertTrue(String.valueOf(list), list instanceof OrderOrderListActivity);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("8", "￥24", list.getString(R.string.zg_payed))));

        ListView rows = list.findViewById(R.id.list_view);
        rows.performItemClick(rows.getChildAt(firstRow(rows)), firstRow(rows), 0);
        Activity detail = host.settle();
        assertTrue(String.valueOf(detail), detail instanceof OrderOrderDetailActivity);
        texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("A012", "West Lake Noodles", "￥66.5",
                detail.getString(R.string.order_payed), "No coriander", "Dumplings", "li***", "13800000000")));

        // The paid row of the detail's info block opens the payment, which the paidId reply
        // answers.
        clickRowWith(detail.findViewById(R.id.order_order_info_ll), detail.getString(R.string.order_payed));
        Activity payment = host.settle();
        assertTrue(String.valueOf(payment), payment instanceof OrderCashMenuActivity);
        texts = AppHost.texts(payment);
        assertTrue(texts.toString(), texts.containsAll(List.of("West Lake Noodles", "Dumplings")));
    }

    private static String figures(String shopIds, String from, String to, String orders) {
        // Builds one reply entry for a store set and date range. ordersGmv is orders with "00"
        // appended, so orders 7 gives 700, shown as ￥700.
        return "{\"params\":{\"shopIds\":\"" + shopIds + "\",\"fromDate\":\"" + from + "\",\"toDate\":\"" + to
                + "\"},\"data\":{\"ordersNum\":\"" + orders + "\",\"ordersGmv\":\"" + orders + "00\",\"alipaySuccessPrice\":\"80\","
                + "\"reserverCount\":\"2\",\"soldEvoucherCount\":\"1\",\"soldEvoucherAmount\":\"50\","
                + "\"useEvoucherCount\":\"1\",\"useEvoucherAmount\":\"50\"}}";
    }

    /**
     * J25+J26: the store menu's business data row shows today's figures of the store; a range
     * picked over 30 days is cut to 30 days and asked for; picking all stores asks for them.
     */
    @Test
    public void businessDataOfRangeAtMostThirtyDaysAndAllStores() throws Exception {
        // from is 45 days back, and to is 30 days after from, which is 15 days back. The pickers
        // must cut the 45-day span to 30 days.
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate from = today.minusDays(45);
        String to = from.plusDays(30).toString();
        // The three entries answer today for store 101, the cut range for store 101, and the cut
        // range with no store ids for the all-stores pick.
        host.answer("mtop.dd.seller.businessData.getSitDownOrderTotalData", "[" + figures("101", today.toString(), today.toString(), "7") + ","
                + figures("101", from.toString(), to, "93") + "," + figures("", from.toString(), to, "120") + "]");
        host.answer("mtop.dd.localstore.getAdministrableStore", STORES);
        Activity store = openStore("101", "West Lake Noodles", 0);
        clickRowWith(store.findViewById(R.id.xlistview), store.getString(R.string.order_menu_business_data));
        Activity data = host.settle();
        assertTrue(String.valueOf(data), data instanceof OrderBusinessDataActivity);
        assertEquals("7", ((TextView) data.findViewById(R.id.businessdata_checkout_num)).getText().toString());
        assertEquals("￥700", ((TextView) data.findViewById(R.id.businessdata_checkout_value)).getText().toString());

        data.findViewById(R.id.businessdata_date_rl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker fromPicker = dialog.findViewById(R.id.fromDatePicker);
        // DatePicker months are zero-based, so the month is lowered by one here and raised by one
        // when read back.
        fromPicker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        DatePicker toPicker = dialog.findViewById(R.id.toDatePicker);
        // Setting only the start must move the end picker to 30 days after it.
        assertEquals(to, java.time.LocalDate.of(toPicker.getYear(), toPicker.getMonth() + 1, toPicker.getDayOfMonth()).toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(from + " 至  " + to, ((TextView) data.findViewById(R.id.businessdata_date_value)).getText().toString());
        // 93 is the order count of the cut-range entry, so that range was the one requested.
        assertEquals("93", ((TextView) data.findViewById(R.id.businessdata_checkout_num)).getText().toString());

        data.findViewById(R.id.businessdata_store_rl).performClick();
        Activity picker = host.settle();
        assertTrue(String.valueOf(picker), picker instanceof OrderStoreForDataActivity);
        picker.findViewById(R.id.businessdata_store_name).performClick();
        assertTrue(picker.isFinishing());
        Intent asked = shadowOf(data).getNextStartedActivityForResult().intent;
        // The picker's result is delivered by hand: the request intent the data screen started is
        // paired with the picker's result code and result intent.
        shadowOf(data).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.settle();
        assertEquals(data.getString(R.string.zg_all_shop), ((TextView) data.findViewById(R.id.businessdata_shop_value)).getText().toString());
        // 120 comes from the entry with no store ids, which holds the all-stores figures for the
        // same range.
        assertEquals("120", ((TextView) data.findViewById(R.id.businessdata_checkout_num)).getText().toString());
    }

    /** Clicks the child of a row container that shows the text. */
    private static void clickRowWith(View container, String text) {
        android.view.ViewGroup rows = (android.view.ViewGroup) container;
        // Only direct children of the container are tried. The first visible one whose own or
        // descendant texts contain the text is clicked, and if none matches an AssertionError is
        // thrown.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && textsOf(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static List<String> textsOf(View v) {
        // Collects texts depth-first, parent before children. EditText and Button views are
        // included because they extend TextView.
        List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first store row of the list (after any header rows). */
    private static int firstRow(ListView list) {
        // A ListView position counts header views, so the first data row's position equals the
        // header count. The tests also use it as a child index, which matches only while the list
        // is scrolled to the top.
        return list.getHeaderViewsCount();
    }
}

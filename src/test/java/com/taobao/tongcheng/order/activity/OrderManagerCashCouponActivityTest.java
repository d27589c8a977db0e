/*
 * Exercises the cash-voucher editor, opened either through the voucher list's new menu or started
 * directly with store 11 as its shop. The full test fills title, value and count, and picks a
 * picture through a chooser row and a returned gallery result. It then adds a second store,
 * chooses the online-purchase gain type, types a price, picks four dates and saves; the publish
 * answer fixes every param that save must send. The refusal tests check the toast for an
 * out-of-range value and for an issue window that ends before it starts.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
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

import java.io.File;
import java.io.FileOutputStream;

/** A cash voucher: created from the voucher list with picture, stores, gain type and dates. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerCashCouponActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    @Before
    public void setUp() throws Exception {
        // The host gets its own subfolder, so the picture made later with tmp.newFile sits outside
        // it and the uploads count sees only what the editor put there.
        host = new OrderHost(tmp.newFolder("gateway"));
        // An empty voucher list, enough to reach the new menu.
        host.answer("mtop.dd.ticket.sellerevoucher.list", "[{\"data\":{\"count\":0,\"result\":[]}}]");
        // Administrable stores for page 1 with status 1: Tea House (11) and Tea Garden (12).
        host.answer("mtop.dd.localstore.getAdministrableStore", "["
                + "{\"params\":{\"status\":1,\"page\":1},\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"11\",\"name\":\"Tea House\"},{\"id\":\"12\",\"name\":\"Tea Garden\"}]}}]");
        // Publish params: value 10, count 100, price 800 for the typed 8, stores 11 and 12 joined
        // by a comma, and the issue and validity dates with times, the validity running from
        // 00:00:00 to 23:59:59.
        host.answer("mtop.dd.ticket.sellerevoucher.publish", "[{\"params\":{\"title\":\"Ten off\",\"worth\":10,"
                + "\"category\":1,\"price\":800,\"type\":1,\"stock\":100,\"localstoreIds\":\"11,12\",\"gainType\":0,"
                + "\"ontimeDate\":\"2027-03-01 10:00:00\",\"offtimeDate\":\"2027-03-31 10:00:59\","
                + "\"validBeginDate\":\"2027-03-01 00:00:00\",\"validEndDate\":\"2027-04-30 23:59:59\"},\"data\":{}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The voucher list's "new" menu, first choice (cash voucher). */
    private Activity newCashVoucher() {
        Activity store = host.storeHome("11", "Tea House");
        Activity list = host.tap(store, store.getString(R.string.order_menu_ecoupon_manage));
        // The new menu shows a chooser; dialogRow(0) picks its first row and hands back the screen
        // it opened.
        shadowOf(list).clickMenuItem(R.id.menu_new);
        host.settle();
        Activity editor = host.dialogRow(0);
        assertTrue(editor instanceof OrderManagerCashCouponActivity);
        return editor;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void createsAPaidCashVoucherWithPictureAndTwoStores() throws Exception {
        Activity editor = newCashVoucher();
        type(editor, R.id.order_cash_detail_title, "Ten off");
        type(editor, R.id.order_cash_price_value_et, "10");
        type(editor, R.id.order_cash_detail_count_et, "100");

        // picture from the gallery
        editor.findViewById(R.id.order_cash_detail_image).performClick();
        // The picture click opens a chooser, and its row 1 starts the gallery pick.
        host.settle();
        host.dialogRow(1);
        // A real 4x4 PNG is written so the returned file can be decoded as an image.
        File picture = tmp.newFile("dish.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric pairs the result with a started intent equal to this one, so action and type
        // must match the editor's gallery request.
        shadowOf(editor).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        host.settle();

        // stores: the own store is preselected, the second one is added
        editor.findViewById(R.id.order_ecoupon_store_rl).performClick();
        Activity stores = host.settle();
        assertTrue(stores instanceof OrderEcouponAdminStoreListActivity);
        host.tap(stores, "Tea Garden");
        host.tap(stores, stores.getString(R.string.action_positive));
        host.result(editor, stores);
        // The store summary reads as selected once the store list returns.
        assertEquals("已选择", ((TextView) editor.findViewById(R.id.order_cash_store)).getText().toString());

        // gain type: bought online, which asks for a price
        assertEquals(View.GONE, editor.findViewById(R.id.order_cash_price_rl).getVisibility());
        // The price row stays hidden until the online-purchase gain type is chosen.
        editor.findViewById(R.id.order_ecoupon_provide_rl).performClick();
        Activity gain = host.settle();
        assertTrue(gain instanceof OrderEcouponGainTypeActivity);
        host.tap(gain, "在线购买");
        host.result(editor, gain);
        assertEquals("在线购买", ((TextView) editor.findViewById(R.id.order_cash_provide_edit)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.order_cash_price_rl).getVisibility());
        // This 8 is what the publish answer expects as 800.
        type(editor, R.id.order_cash_detail_price_now_et, "8");

        // Issue window first, then validity period, each picked through the host's date picker.
        host.pickDate(editor, R.id.startProvideDate, 2027, 3, 1);
        host.pickDate(editor, R.id.endProvideDate, 2027, 3, 31);
        host.pickDate(editor, R.id.startValidityDate, 2027, 3, 1);
        host.pickDate(editor, R.id.endValidityDate, 2027, 4, 30);

        host.tap(editor, editor.getString(R.string.zg_save));

        assertEquals(editor.getString(R.string.ecoupon_cash_publish_succ), OrderHost.toast());
        assertTrue(editor.isFinishing());
        // The picture leaves exactly one file in the host's uploads folder.
        assertEquals(1, new File(host.data, "files/uploads").list().length);
    }

    /** The editor as the voucher list opens it for a new voucher. */
    private Activity editor() {
        // A bare OrderStoreOutput with only id and name set.
        com.taobao.tongcheng.order.datalogic.OrderStoreOutput shop = new com.taobao.tongcheng.order.datalogic.OrderStoreOutput();
        shop.setId("11");
        shop.setName("Tea House");
        host.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderManagerCashCouponActivity.class)
                .putExtra("mShop", shop));
        // settle returns the editor once it is running.
        return host.settle();
    }

    @Test
    public void refusesAValueOutside1To10000() {
        Activity editor = editor();
        type(editor, R.id.order_cash_detail_title, "Ten off");
        type(editor, R.id.order_cash_detail_count_et, "100");
        // Both 0 and 10001 fall outside 1 to 10000 and get the value-range toast.
        for (String value : new String[] { "0", "10001" }) {
            type(editor, R.id.order_cash_price_value_et, value);
            host.tap(editor, editor.getString(R.string.zg_save));
            assertEquals(editor.getString(R.string.ecoupon_value_length_limit), OrderHost.toast());
        }
        // 10000 passes the value check, so the next refusal is the missing validity start, which
        // shows the upper bound is inclusive.
        type(editor, R.id.order_cash_price_value_et, "10000");
        host.tap(editor, editor.getString(R.string.zg_save));
        assertEquals(editor.getString(R.string.ecoupon_valid_start_input_error), OrderHost.toast());
    }

    @Test
    public void refusesAnIssueWindowThatEndsBeforeItStarts() {
        Activity editor = editor();
        type(editor, R.id.order_cash_detail_title, "Ten off");
        type(editor, R.id.order_cash_price_value_et, "10");
        type(editor, R.id.order_cash_detail_count_et, "100");
        // Validity dates are set in order, so the reversed issue window, which ends before it
        // starts, is the fault the save reports.
        host.pickDate(editor, R.id.startValidityDate, 2027, 3, 1);
        host.pickDate(editor, R.id.endValidityDate, 2027, 4, 30);
        host.pickDate(editor, R.id.startProvideDate, 2027, 3, 31);
        host.pickDate(editor, R.id.endProvideDate, 2027, 3, 1);

        host.tap(editor, editor.getString(R.string.zg_save));

        assertEquals(editor.getString(R.string.ecoupon_prodate_start_time_error), OrderHost.toast());
        // The editor stays open after the refusal.
        assertTrue(!editor.isFinishing());
    }
}

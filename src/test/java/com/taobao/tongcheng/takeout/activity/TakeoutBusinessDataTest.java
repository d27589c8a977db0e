/*
 * Tests the takeout business-figures screen that opens from the statistics row of the shop home.
 * Each test writes totals answers keyed by shop ids and date range, so the order count on screen
 * shows which request was sent. One test switches to all shops through the store picker and passes
 * the picker's result back by hand. The other two change the start date in the range dialog: one
 * checks that a range without takings clears the previous takings, and one checks that a 40-day
 * span is cut to 30 days.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.widget.datetimepicker.FromDateToDateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Takeout business data: a shop or all shops over a date range of at most 30 days. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutBusinessDataTest {

    /**
     * The gateway key for the totals request. Every answer in this class is written under it.
     */
    private static final String API = "mtop.dd.seller.businessData.getTakeoutOrderTotalData";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        // The shop sign-in is shared with the other shop tests.
        TakeoutShopTest.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Formats a date the way the answers' fromDate and toDate params expect, for example
     * "2024-03-05" style year-month-day with zero padding.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /**
     * Builds one totals answer that only matches the given shop ids and range. Only the success
     * count varies. The takings are fixed at "88.50", and that is the text the takeout tests look
     * for.
     */
    private static String answer(String shopIds, String from, String to, int success) {
        return "{\"params\":{\"shopIds\":\"" + shopIds + "\",\"fromDate\":\"" + from + "\",\"toDate\":\"" + to + "\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"successOrdersNum\":" + success
                + ",\"alipayOrdersNum\":4,\"cashOrdersNum\":2,\"alipaySuccessPrice\":\"88.50\"}}";
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none does. contentEquals compares against any CharSequence, so styled text matches
     * as well.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity openFromShopHome() {
        // Opens the shop home for shop 77 with store type 1 and waits for its list to load.
        Activity shop = host.start(TakeoutShopTest.shopIntent(TakeoutShopActivity.class, 77, 1));
        host.settle();
        // Finds the statistics row by its label text, then clicks the label's parent rather than
        // the label itself.
        View row = findText(shop.findViewById(R.id.xlistview), shop.getString(R.string.takeout_main_shop_statistic));
        ((View) row.getParent()).performClick();
        return host.settle();
    }

    /** J21: the shop home opens the figures of its shop for today; the picker switches to all shops. */
    @Test
    public void shopHomeShowsTodaysFiguresThenAllShops() throws Exception {
        // The screen opens on today's date at both ends of the range, so both answers use today
        // for from and to.
        String today = day(Calendar.getInstance());
        // Shop 77 answers 12 orders. The all-shops request sends shop ids "0" and gets 30, so the
        // count on screen tells which of the two requests was sent.
        TakeoutShopTest.write(data, API, "[" + answer("77", today, today, 12) + "," + answer("0", today, today, 30) + "]");
        // The picker lists the seller's shops from this answer. Both shops are open.
        TakeoutShopTest.write(data, "mtop.life.diandian.sellerShopList", "[{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + "{\"shopId\":77,\"name\":\"Noodle House\",\"isOpen\":1},{\"shopId\":78,\"name\":\"Dumpling Bar\",\"isOpen\":1}]}}]");

        Activity screen = openFromShopHome();
        assertTrue(screen instanceof TakeoutBusinessDataActivity);
        assertEquals("12", ((TextView) screen.findViewById(R.id.businessdata_checkout_num)).getText().toString());
        // Takings are shown with the currency icon in front, giving the icon followed by "88.50".
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.money_cny_icon) + "88.50"));
        assertEquals("Noodle House", ((TextView) screen.findViewById(R.id.businessdata_shop_value)).getText().toString());

        // The shop row opens the store picker.
        screen.findViewById(R.id.businessdata_shop_rl).performClick();
        Activity picker = host.settle();
        assertTrue(picker instanceof TakeoutStoreForDataActivity);
        assertTrue(AppHost.texts(picker).contains("Dumpling Bar"));
        // Choosing the all-shops entry finishes the picker at once.
        findText(picker.getWindow().getDecorView(), picker.getString(R.string.zg_all_shop)).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the figures screen by hand, which lets
        // it reload with the new shop.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        host.settle();
        assertEquals(picker.getString(R.string.zg_all_shop), ((TextView) screen.findViewById(R.id.businessdata_shop_value)).getText().toString());
        // A count of 30 proves that the "0" shop-ids answer was used.
        assertEquals("30", ((TextView) screen.findViewById(R.id.businessdata_checkout_num)).getText().toString());
    }

    /** A range without takings shows no takings, not those of the range shown before. */
    @Test
    public void rangeWithoutTakingsShowsNoneOfThePreviousRange() throws Exception {
        Calendar start = Calendar.getInstance();
        // The new start date is yesterday.
        start.add(Calendar.DATE, -1);
        String today = day(Calendar.getInstance());
        // The second answer names only shop 77 and yesterday's fromDate, with zero counts and no
        // takings field at all.
        TakeoutShopTest.write(data, API, "[" + answer("77", today, today, 12) + ",{\"params\":{\"shopIds\":\"77\",\"fromDate\":\""
                + day(start) + "\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"successOrdersNum\":0,\"alipayOrdersNum\":0,\"cashOrdersNum\":0}}]");

        Activity screen = openFromShopHome();
        String takings = screen.getString(R.string.money_cny_icon) + "88.50";
        assertTrue(AppHost.texts(screen).contains(takings));
        screen.findViewById(R.id.businessdata_date_rl).performClick();
        FromDateToDateDialog dialog = (FromDateToDateDialog) ShadowDialog.getLatestDialog();
        // The start picker is moved directly, the same way a user would change the date, before
        // confirming.
        dialog.mFromPicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("0", ((TextView) screen.findViewById(R.id.businessdata_checkout_num)).getText().toString());
        // The 88.50 takings of the previous range must not remain on screen.
        assertTrue(!AppHost.texts(screen).contains(takings));
    }

    /** A start 40 days before the end pulls the end to 30 days after the start; that range is asked for. */
    @Test
    public void rangeOverThirtyDaysIsCutToThirty() throws Exception {
        Calendar start = Calendar.getInstance();
        // The start is 40 days before today, and the expected end is 30 days after that start,
        // which is 10 days before today.
        start.add(Calendar.DATE, -40);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 30);
        String today = day(Calendar.getInstance());
        // Only the cut range (start to start + 30) has an answer, with 55 orders.
        TakeoutShopTest.write(data, API, "[" + answer("77", today, today, 12) + "," + answer("77", day(start), day(end), 55) + "]");

        Activity screen = openFromShopHome();
        screen.findViewById(R.id.businessdata_date_rl).performClick();
        FromDateToDateDialog dialog = (FromDateToDateDialog) ShadowDialog.getLatestDialog();
        dialog.mFromPicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Moving the start alone pulls the end picker to start + 30 before confirming. Only the
        // day of the month is compared here.
        assertEquals(end.get(Calendar.DAY_OF_MONTH), dialog.mToPicker.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // A count of 55 shows that the request asked for exactly the cut range.
        assertEquals("55", ((TextView) screen.findViewById(R.id.businessdata_checkout_num)).getText().toString());
    }
}

/*
 * Checks the seller's order search screen: a phone number typed into the action bar's search
 * field, or passed as the "search" extra, is searched in shop 3001, and the matching order is
 * listed and opens the order detail. setUp writes the reply for that search before each test.
 * Invalid input must raise a toast while typing and leave the list without data rows.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Finding a shop's orders by the buyer's phone (J6). */
@RunWith(RobolectricTestRunner.class)
public class TakeoutOrderSearchActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        AppHost.signInSeller("5001");
        // The first entry answers page 1 of the phone search with order 1001; the second, without
        // a page number, carries an empty list.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.getOrderListForSeller",
                "[{\"params\":{\"wid\":\"3001\",\"phone\":\"13800001111\",\"pn\":\"1\"},\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"total\":1,\"list\":[" + TakeoutOrderActivityTest.order("1001", 12, 0) + "]}},"
                        + "{\"params\":{\"wid\":\"3001\",\"phone\":\"13800001111\"},\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"total\":1,\"list\":[]}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opened from the shop's order queue (its search menu): the shop as "mShop". */
    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutOrderSearchActivity.class);
        intent.putExtra("mShop", new TakeoutShopOutput(3001L, "Noodle House"));
        host.start(intent);
        return host.settle();
    }

    /**
     * The search field sits in the action bar's custom view, not in the content view, so it is
     * looked up there.
     */
    private static EditText field(Activity screen) {
        return (EditText) screen.getActionBar().getCustomView().findViewById(R.id.zg_ab_search_text);
    }

    @Test
    public void findsOrdersByPhoneAndOpensOne() throws Exception {
        Activity screen = open();
        field(screen).setText("13800001111");
        // The search is triggered through the options menu item, the same call the list screen's
        // test uses to open search.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        host.settle();

        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.contains("12 West Lake Road"));

        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // Skipping the header views makes row the position of the first order, here 1001.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Activity detail = host.settle();
        assertEquals(TakeoutOrderActivity.class, detail.getClass());
        assertEquals("1001", detail.getIntent().getStringExtra("orderid"));
    }

    @Test
    public void phoneThatFailsValidationIsNotSearched() throws Exception {
        Activity screen = open();

        field(screen).setText("1380000a");
        // The toast is asserted right after setText with no menu click, so validation runs as the
        // text changes; "1380000a" fails because of its letter.
        assertEquals(screen.getString(R.string.zg_search_telephone_error), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion cannot pass on the toast left by the first bad input.
        ShadowToast.reset();
        // Fourteen digits, three more than the number that succeeds in the first test, is rejected
        // as well.
        field(screen).setText("13800001111222");
        assertEquals(screen.getString(R.string.zg_search_telephone_error), ShadowToast.getTextOfLatestToast());

        // Digits only, but not a mobile number: nothing is sent.
        field(screen).setText("12345");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        host.settle();
        assertFalse(AppHost.texts(screen).contains("12 West Lake Road"));
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // With no request made, the list holds only its header and footer rows, so its count
        // equals their sum.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
    }

    @Test
    public void presetPhoneIsSearchedOnOpening() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutOrderSearchActivity.class);
        intent.putExtra("mShop", new TakeoutShopOutput(3001L, "Noodle House"));
        // A preset "search" extra must run the search on opening, with no typing or menu click.
        intent.putExtra("search", "13800001111");
        host.start(intent);
        Activity screen = host.settle();

        assertTrue(AppHost.texts(screen).contains("12 West Lake Road"));
    }
}

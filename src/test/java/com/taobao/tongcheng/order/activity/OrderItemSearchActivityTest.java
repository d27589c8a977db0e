/*
 * Checks keyword search over store 11's dishes, opened from the search menu on the Tea category's
 * dish list. The listItems answer has two entries: one for keyword oolong with onsale 0 and one
 * for category 5. Oolong tea appears when the search request carries the keyword for store 11,
 * while the category list gets Green tea.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.OrderHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching a store's dishes by keyword, from a category's dish list. */
@RunWith(RobolectricTestRunner.class)
public class OrderItemSearchActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    @Before
    public void setUp() throws Exception {
        host = new OrderHost(tmp.getRoot());
        // One category, Tea, whose dish list is opened before the search.
        host.answer("mtop.life.diandian.categoryList", "[{\"params\":{\"storeId\":\"11\"},\"data\":{"
                + "\"total\":1,\"categories\":[{\"categoryId\":\"5\",\"categoryName\":\"Tea\",\"itemNum\":\"1\"}]}}]");
        // The first entry answers the keyword search and the second the Tea category listing.
        host.answer("mtop.life.diandian.listItems", "["
                + "{\"params\":{\"localstore_id\":\"11\",\"keyword\":\"oolong\",\"onsale\":0},\"data\":{\"page\":{\"totalCount\":1},"
                + "\"itemListInfo\":[{\"itemId\":\"503\",\"itemName\":\"Oolong tea\",\"itemPrice\":15.0,\"quantity\":\"4\",\"auctionStatus\":0}]}},"
                + "{\"params\":{\"localstore_id\":\"11\",\"scateid\":\"5\"},\"data\":{\"page\":{\"totalCount\":1},"
                + "\"itemListInfo\":[{\"itemId\":\"501\",\"itemName\":\"Green tea\",\"itemPrice\":12.0,\"quantity\":\"9\",\"auctionStatus\":0}]}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheDishesMatchingTheKeyword() {
        Activity store = host.storeHome("11", "Tea House");
        Activity categories = host.tap(store, store.getString(R.string.order_menu_item_manage));
        Activity dishes = host.tap(categories, "Tea");
        // The search menu on the dish list opens the search screen.
        shadowOf(dishes).clickMenuItem(R.id.menu_search);
        Activity search = host.settle();
        assertTrue(search instanceof OrderItemSearchActivity);

        // The search box sits in the action bar's custom view and not in the activity's content,
        // so it is looked up there.
        EditText box = (EditText) search.getActionBar().getCustomView().findViewById(R.id.zg_ab_search_text);
        // Robolectric reports a window's focus only as the shadow is told; a tap gives the box focus.
        shadowOf(search).setCurrentFocus(box);
        // Types the keyword and fires the search action as the keyboard's search key would.
        box.setText("oolong");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();

        // The matching dish shows on the search screen.
        assertTrue(OrderHost.texts(search).contains("Oolong tea"));
    }
}

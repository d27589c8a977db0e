/*
 * Covers the dish side of store 11: the category list opened from the store home, its manager
 * where a category is added, and the Tea category's dish list where dishes are taken off and put
 * on the shelf. setUp's canned answers split the Tea dishes by onsale, Green tea under 0 and
 * stockless Black tea under 1, and register the down, up and add-category calls. A row is found by
 * the dish name and then three parents up, where the shelf button sits.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;

/** Dishes: categories from the store home, a category's dishes on sale and off shelf, shelf changes. */
@RunWith(RobolectricTestRunner.class)
public class OrderItemListActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    @Before
    public void setUp() throws Exception {
        host = new OrderHost(tmp.getRoot());
        // Categories for store 11 with storeType 0: Tea, id 5, with item count 2, which shows as
        // (2).
        host.answer("mtop.life.diandian.categoryList", "[{\"params\":{\"storeId\":\"11\",\"storeType\":0},\"data\":{"
                + "\"total\":1,\"categories\":[{\"categoryId\":\"5\",\"categoryName\":\"Tea\",\"itemNum\":\"2\"}]}}]");
        // Dish lists for category 5: onsale 0 returns Green tea (501, 9 in stock, auctionStatus
        // 0); onsale 1 returns Black tea (502, 0 in stock, auctionStatus -2).
        host.answer("mtop.life.diandian.listItems", "["
                + "{\"params\":{\"localstore_id\":\"11\",\"scateid\":\"5\",\"onsale\":0},\"data\":{\"page\":{\"totalCount\":1},"
                + "\"itemListInfo\":[{\"itemId\":\"501\",\"itemName\":\"Green tea\",\"itemPrice\":12.0,\"quantity\":\"9\",\"auctionStatus\":0}]}},"
                + "{\"params\":{\"localstore_id\":\"11\",\"scateid\":\"5\",\"onsale\":1},\"data\":{\"page\":{\"totalCount\":1},"
                + "\"itemListInfo\":[{\"itemId\":\"502\",\"itemName\":\"Black tea\",\"itemPrice\":10.0,\"quantity\":\"0\",\"auctionStatus\":-2}]}}]");
        // Shelf calls are answered by item id; the add-category answer expects Soup for store 11
        // with storeType 0.
        host.answer("mtop.dd.cookbook.down", "[{\"params\":{\"itemId\":501},\"data\":{\"result\":\"true\"}}]");
        host.answer("mtop.dd.cookbook.up", "[{\"params\":{\"itemId\":502},\"data\":{\"result\":\"true\"}}]");
        host.answer("mtop.life.diandian.addCategory", "[{\"params\":{\"storeId\":\"11\",\"storeType\":0,\"categoryName\":\"Soup\"},\"data\":{}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opens the Tea dish list, checking on the way that the category list shows Tea with its
     * count.
     */
    private Activity teaDishes() {
        Activity store = host.storeHome("11", "Tea House");
        Activity categories = host.tap(store, store.getString(R.string.order_menu_item_manage));
        assertTrue(categories instanceof OrderCategoryListActivity);
        assertTrue(OrderHost.texts(categories).containsAll(java.util.Arrays.asList("Tea", "(2)")));
        Activity dishes = host.tap(categories, "Tea");
        assertTrue(dishes instanceof OrderItemListActivity);
        return dishes;
    }

    /** J18: the owner adds a category in the category manager; the category list is told to reload. */
    @Test
    public void addsACategoryInTheManager() {
        Activity store = host.storeHome("11", "Tea House");
        Activity categories = host.tap(store, store.getString(R.string.order_menu_item_manage));
        // The edit menu opens the category manager, which lists the same categories.
        shadowOf(categories).clickMenuItem(R.id.menu_edit);
        Activity manager = host.settle();
        assertTrue(manager instanceof OrderCategoryManagerActivity);
        assertTrue(OrderHost.texts(manager).contains("Tea"));

        // The title action opens an input dialog; OrderHost.editText finds its field, which is
        // filled before the positive button is pressed.
        manager.findViewById(R.id.title_action).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        OrderHost.editText(input.getWindow().getDecorView()).setText("Soup");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        assertEquals(null, OrderHost.toast());
        // Success shows no toast and leaves RESULT_OK on the manager.
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
    }

    /**
     * The shelf button sits on the row root, three parents above the name text; a change in the
     * dish row's nesting breaks this walk.
     */
    private static View row(Activity a, String name) {
        return (View) OrderHost.find(a.getWindow().getDecorView(), name).getParent().getParent().getParent();
    }

    @Test
    public void takesADishOnSaleOffTheShelf() {
        Activity dishes = teaDishes();
        assertTrue(OrderHost.texts(dishes).containsAll(java.util.Arrays.asList("Green tea", "Black tea")));

        // Green tea is on sale, so its shelf button asks for confirmation, and confirming sends
        // the down call for item 501.
        row(dishes, "Green tea").findViewById(R.id.order_item_shangxiajia).performClick();
        host.settle();
        host.dialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(dishes.getString(R.string.zg_xiajiang_succ), OrderHost.toast());
    }

    @Test
    public void aDishWithoutStockStaysOffTheShelf() {
        Activity dishes = teaDishes();
        // Black tea has 0 in stock, so its shelf button is refused at once with this toast and no
        // dialog is answered.
        row(dishes, "Black tea").findViewById(R.id.order_item_shangxiajia).performClick();
        host.settle();

        assertEquals(dishes.getString(R.string.takeout_item_count_zero_cannot_on_shelf), OrderHost.toast());
    }
}

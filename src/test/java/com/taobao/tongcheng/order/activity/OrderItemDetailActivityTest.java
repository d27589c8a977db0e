/*
 * Checks editing an existing dish: store 11's home, dish management, the Tea category and the
 * Green tea row lead to the dish detail screen. setUp chains four canned answers (the category
 * list, the category's dishes, the detail of item 501 and the edit call) so that each screen's
 * request finds its data. One test saves a new name and price; the others check that a bad name or
 * price is refused with a toast and that the screen stays open.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** A dish opened from its category's list, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class OrderItemDetailActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    @Before
    public void setUp() throws Exception {
        host = new OrderHost(tmp.getRoot());
        // One category, Tea with id 5, holding one dish.
        host.answer("mtop.life.diandian.categoryList", "[{\"params\":{\"storeId\":\"11\"},\"data\":{"
                + "\"total\":1,\"categories\":[{\"categoryId\":\"5\",\"categoryName\":\"Tea\",\"itemNum\":\"1\"}]}}]");
        // Category 5 of store 11 holds Green tea, item 501 at 12.0 with 9 in stock.
        host.answer("mtop.life.diandian.listItems", "[{\"params\":{\"localstore_id\":\"11\",\"scateid\":\"5\"},"
                + "\"data\":{\"page\":{\"totalCount\":1},"
                + "\"itemListInfo\":[{\"itemId\":\"501\",\"itemName\":\"Green tea\",\"itemPrice\":12.0,\"quantity\":\"9\",\"auctionStatus\":0}]}}]");
        // Seller detail of item 501: unit cup, category 5, recommended and not new.
        host.answer("mtop.life.diandian.getItemDetail", "[{\"params\":{\"itemId\":501,\"type\":1,\"isSeller\":1},\"data\":{"
                + "\"itemId\":\"501\",\"itemName\":\"Green tea\",\"itemPrice\":12.0,\"itemUnit\":\"cup\",\"cateIds\":\"5\","
                + "\"cname\":\"Tea\",\"isNew\":\"0\",\"isRecommend\":\"1\",\"isSale\":\"0\",\"isSetFood\":\"0\",\"auctionStatus\":0}}]");
        // The edit answer expects the typed title and price together with the loaded unit,
        // category and recommend flag and status 0: Jasmine tea at 13.5 per cup in category 5 with
        // isRecommend 1.
        host.answer("mtop.dd.cookbook.edit", "[{\"params\":{\"itemId\":501,\"title\":\"Jasmine tea\",\"price\":13.5,\"unit\":\"cup\","
                + "\"shopCategoriesId\":\"5\",\"localstoreId\":\"11\",\"isRecommend\":1,\"status\":0},\"data\":{\"result\":\"true\"}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opens Green tea's detail and checks that the loaded name fills the title field before any
     * test changes it.
     */
    private Activity greenTea() {
        Activity store = host.storeHome("11", "Tea House");
        Activity categories = host.tap(store, store.getString(R.string.order_menu_item_manage));
        Activity dishes = host.tap(categories, "Tea");
        Activity detail = host.tap(dishes, "Green tea");
        assertTrue(detail instanceof OrderItemDetailActivity);
        assertEquals("Green tea", ((EditText) detail.findViewById(R.id.order_item_title_et)).getText().toString());
        return detail;
    }

    @Test
    public void savesANewNameAndPrice() {
        Activity detail = greenTea();
        ((EditText) detail.findViewById(R.id.order_item_title_et)).setText("Jasmine tea");
        ((EditText) detail.findViewById(R.id.order_item_ed_price_now)).setText("13.5");

        host.tap(detail, detail.getString(R.string.zg_save));

        assertEquals(detail.getString(R.string.item_update_success), OrderHost.toast());
        // A successful update closes the detail.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void refusesAOneLetterName() {
        Activity detail = greenTea();
        ((EditText) detail.findViewById(R.id.order_item_title_et)).setText("G");

        // A one-character name gets the title error.
        host.tap(detail, detail.getString(R.string.zg_save));

        assertEquals(detail.getString(R.string.order_item_title_error), OrderHost.toast());
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void refusesAPriceOfOnlyAPoint() {
        Activity detail = greenTea();
        ((EditText) detail.findViewById(R.id.order_item_ed_price_now)).setText(".");

        // A price that is only a point gets the now-price error, while the loaded name stays
        // valid.
        host.tap(detail, detail.getString(R.string.zg_save));

        assertEquals(detail.getString(R.string.order_item_nowprice_error), OrderHost.toast());
        assertTrue(!detail.isFinishing());
    }
}

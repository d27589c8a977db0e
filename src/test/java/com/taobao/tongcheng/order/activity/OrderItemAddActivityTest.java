/*
 * Tests the new-dish editor, reached from store 11's home through dish management and the Tea
 * category, together with the spec screens it opens. Each saving test fills the form, may go
 * through the category picker or the two spec screens and carries their results back with
 * host.result, then taps save and checks the success toast. The refusal tests check the validation
 * toast and that the editor stays open. The cookbook.add answers in setUp hold the params each
 * successful save must send.
 */
package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.order.OrderHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new dish, added from a category's dish list, with its category picked. */
@RunWith(RobolectricTestRunner.class)
public class OrderItemAddActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    /** The specs the spec screens return for size Small at 6 and Large at 8, as a JSON string value. */
    private static final String SPECS_JSON = "\"[{\\\"price\\\":6,\\\"quantity\\\":0,\\\"pv\\\":[{\\\"pText\\\":\\\"Size\\\",\\\"vText\\\":\\\"Small\\\"}]},"
            + "{\\\"price\\\":8,\\\"quantity\\\":0,\\\"pv\\\":[{\\\"pText\\\":\\\"Size\\\",\\\"vText\\\":\\\"Large\\\"}]}]\"";

    @Before
    public void setUp() throws Exception {
        host = new OrderHost(tmp.getRoot());
        // Two categories, Tea with id 5 and Soup with id 6; the add screen starts in Tea.
        host.answer("mtop.life.diandian.categoryList", "[{\"params\":{\"storeId\":\"11\"},\"data\":{"
                + "\"total\":2,\"categories\":[{\"categoryId\":\"5\",\"categoryName\":\"Tea\",\"itemNum\":\"0\"},"
                + "{\"categoryId\":\"6\",\"categoryName\":\"Soup\",\"itemNum\":\"0\"}]}}]");
        // An empty dish list for the category that is opened.
        host.answer("mtop.life.diandian.listItems", "[{\"data\":{\"page\":{\"totalCount\":0},\"itemListInfo\":[]}}]");
        // Add answers: Corn soup at 6.5 per bowl in category 6 with isNew 1 and isRecommend 0
        // returns item 601; Milk tea in category 5 with the two specs as a JSON string in sku
        // returns item 602.
        host.answer("mtop.dd.cookbook.add", "[{\"params\":{\"title\":\"Corn soup\",\"price\":6.5,\"unit\":\"bowl\","
                + "\"shopCategoriesId\":\"6\",\"localstoreId\":\"11\",\"isNew\":1,\"isRecommend\":0},\"data\":{\"itemId\":\"601\"}},"
                + "{\"params\":{\"title\":\"Milk tea\",\"shopCategoriesId\":\"5\",\"sku\":" + SPECS_JSON + "},\"data\":{\"itemId\":\"602\"}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Walks from the store home through dish management and the Tea category to the add action;
     * the editor starts in the category it was opened from, so the label reads Tea.
     */
    private Activity addScreen() {
        Activity store = host.storeHome("11", "Tea House");
        Activity categories = host.tap(store, store.getString(R.string.order_menu_item_manage));
        Activity dishes = host.tap(categories, "Tea");
        Activity add = host.tap(dishes, dishes.getString(R.string.item_add));
        assertTrue(add instanceof OrderItemAddActivity);
        assertEquals("Tea", ((TextView) add.findViewById(R.id.order_item_cate_tv)).getText().toString());
        return add;
    }

    @Test
    public void addsADishInAnotherCategory() {
        Activity add = addScreen();
        ((EditText) add.findViewById(R.id.order_item_title_et)).setText("Corn soup");
        ((EditText) add.findViewById(R.id.order_item_ed_price_now)).setText("6.5");
        ((EditText) add.findViewById(R.id.order_measuring_unit_et)).setText("bowl");
        // Ticking the new box gives the isNew 1 the add answer expects.
        add.findViewById(R.id.order_property_new_cb).performClick();

        // The category row opens the kind picker; host.result carries the pick back, which moves
        // the dish from Tea (5) to Soup (6).
        add.findViewById(R.id.order_item_cate_rl).performClick();
        Activity kinds = host.settle();
        assertTrue(kinds instanceof OrderItemKindSelectActivity);
        host.tap(kinds, "Soup");
        host.result(add, kinds);
        assertEquals("Soup", ((TextView) add.findViewById(R.id.order_item_cate_tv)).getText().toString());

        host.tap(add, add.getString(R.string.zg_save));

        assertEquals(add.getString(R.string.item_publish_success), OrderHost.toast());
        // After a successful save the editor closes itself.
        assertTrue(add.isFinishing());
    }

    /** J23: a new dish priced by its specs; the spec screens hand the specs back and the save sends them. */
    @Test
    public void addsADishPricedBySpecs() {
        Activity add = addScreen();
        ((EditText) add.findViewById(R.id.order_item_title_et)).setText("Milk tea");
        ((EditText) add.findViewById(R.id.order_measuring_unit_et)).setText("cup");

        // Spec flow: the left bar button is pressed, the first level's name and two values are
        // typed, and the right button goes on to the price screen.
        add.findViewById(R.id.order_sku_set_rl).performClick();
        Activity specs = host.settle();
        assertTrue(specs instanceof OrderSkuActivity);
        specs.findViewById(R.id.btn_common_operation_bar_left).performClick();
        ((EditText) specs.findViewById(R.id.first_level_sku_name)).setText("Size");
        ((EditText) specs.findViewById(R.id.first_level_sku_detail_1)).setText("Small");
        ((EditText) specs.findViewById(R.id.first_level_sku_detail_2)).setText("Large");
        specs.findViewById(R.id.btn_common_operation_bar_right).performClick();
        Activity prices = host.settle();
        assertTrue(prices instanceof OrderSkuSeveralActivity);
        ((EditText) prices.findViewById(R.id.order_item_detail_price1)).setText("6");
        ((EditText) prices.findViewById(R.id.order_item_detail_price2)).setText("8");
        // Saving the prices finishes the price screen. The results are then delivered in order,
        // prices to specs and then specs to the editor, so the editor holds the specs before the
        // save.
        prices.findViewById(R.id.btn_common_operation_bar).performClick();
        assertTrue(prices.isFinishing());
        host.result(specs, prices);
        host.result(add, specs);
        // The spec status line shows the set hint once the specs arrive. No price is typed on this
        // path; the add answer expects the specs in sku.
        assertEquals(add.getString(R.string.takeout_sku_hint_set),
                ((TextView) add.findViewById(R.id.order_item_edit_sku_status)).getText().toString());

        host.tap(add, add.getString(R.string.zg_save));

        assertEquals(add.getString(R.string.item_publish_success), OrderHost.toast());
    }

    /** Stored specs with four sugar levels for one size: the prices screen lists all four. */
    @Test
    public void pricesScreenListsEveryValueOfALevelOfFour() {
        // Four specs share the size Cup and differ in sugar, so the second level has four values,
        // priced 5 to 8.
        String skuData = "[" + cupWith("None", 5) + "," + cupWith("Less", 6) + "," + cupWith("Half", 7) + "," + cupWith("Full", 8) + "]";
        // Starts the spec screen directly, with stored specs in the skuData extra and without the
        // editor.
        Activity specs = host.start(new Intent(RuntimeEnvironment.getApplication(), OrderSkuActivity.class).putExtra("skuData", skuData));
        specs.findViewById(R.id.btn_common_operation_bar_right).performClick();
        Activity prices = host.settle();
        assertTrue(prices instanceof OrderSkuSeveralActivity);
        // Half and Full are the third and fourth sugar values; finding them shows that the price
        // screen lists more than two values of a level.
        assertTrue(AppHost.texts(prices).contains("Half"));
        assertTrue(AppHost.texts(prices).contains("Full"));
    }

    /**
     * Builds one spec object with size Cup, the given sugar level and price, and quantity 0.
     */
    private static String cupWith(String sugar, int price) {
        return "{\"price\":" + price + ",\"quantity\":0,\"pv\":[{\"pText\":\"Size\",\"vText\":\"Cup\"},"
                + "{\"pText\":\"Sugar\",\"vText\":\"" + sugar + "\"}]}";
    }

    @Test
    public void refusesAnEmptyName() {
        Activity add = addScreen();
        ((EditText) add.findViewById(R.id.order_item_ed_price_now)).setText("6.5");
        ((EditText) add.findViewById(R.id.order_measuring_unit_et)).setText("bowl");

        host.tap(add, add.getString(R.string.zg_save));

        // With price and unit valid, the empty name alone is refused.
        assertEquals(add.getString(R.string.order_item_title_error), OrderHost.toast());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void refusesAPriceOfOnlyAPoint() {
        Activity add = addScreen();
        ((EditText) add.findViewById(R.id.order_item_title_et)).setText("Corn soup");
        ((EditText) add.findViewById(R.id.order_item_ed_price_now)).setText(".");
        ((EditText) add.findViewById(R.id.order_measuring_unit_et)).setText("bowl");

        host.tap(add, add.getString(R.string.zg_save));

        // The text "." fails the price check with the now-price error while the name and unit are
        // valid.
        assertEquals(add.getString(R.string.order_item_nowprice_error), OrderHost.toast());
        assertTrue(!add.isFinishing());
    }
}

package com.taobao.tongcheng.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** A new dish, added from a category's dish list, with its category picked. */
@RunWith(RobolectricTestRunner.class)
public class OrderItemAddActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private OrderHost host;

    @Before
    public void setUp() throws Exception {
        host = new OrderHost(tmp.getRoot());
        host.answer("mtop.life.diandian.categoryList", "[{\"params\":{\"storeId\":\"11\"},\"data\":{"
                + "\"total\":2,\"categories\":[{\"categoryId\":\"5\",\"categoryName\":\"Tea\",\"itemNum\":\"0\"},"
                + "{\"categoryId\":\"6\",\"categoryName\":\"Soup\",\"itemNum\":\"0\"}]}}]");
        host.answer("mtop.life.diandian.listItems", "[{\"data\":{\"page\":{\"totalCount\":0},\"itemListInfo\":[]}}]");
        host.answer("mtop.dd.cookbook.add", "[{\"params\":{\"title\":\"Corn soup\",\"price\":6.5,\"unit\":\"bowl\","
                + "\"shopCategoriesId\":\"6\",\"localstoreId\":\"11\",\"isNew\":1,\"isRecommend\":0},\"data\":{\"itemId\":\"601\"}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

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
        add.findViewById(R.id.order_property_new_cb).performClick();

        add.findViewById(R.id.order_item_cate_rl).performClick();
        Activity kinds = host.settle();
        assertTrue(kinds instanceof OrderItemKindSelectActivity);
        host.tap(kinds, "Soup");
        host.result(add, kinds);
        assertEquals("Soup", ((TextView) add.findViewById(R.id.order_item_cate_tv)).getText().toString());

        host.tap(add, add.getString(R.string.zg_save));

        assertEquals(add.getString(R.string.item_publish_success), OrderHost.toast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void refusesAnEmptyName() {
        Activity add = addScreen();
        ((EditText) add.findViewById(R.id.order_item_ed_price_now)).setText("6.5");
        ((EditText) add.findViewById(R.id.order_measuring_unit_et)).setText("bowl");

        host.tap(add, add.getString(R.string.zg_save));

        assertEquals(add.getString(R.string.order_item_title_error), OrderHost.toast());
        assertTrue(!add.isFinishing());
    }
}

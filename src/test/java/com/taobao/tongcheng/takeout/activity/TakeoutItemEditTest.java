/*
 * Exercises the dish editor and the new-dish form against canned gateway answers. setUp writes a
 * one-dish list and that dish's detail. Each test then writes the save answers it needs, and those
 * answers only match the params they list. Screens are opened by clicking rows or buttons and
 * taking what host.settle returns. Picker results reach their callers only through returnResult,
 * which passes them back innermost first for the nested spec and price screens. The tests cover
 * renaming and repricing with both category pickers, title length limits, specs with a price and
 * stock per value, removing specs, duplicate spec values and publishing a new dish in a category.
 */
package com.taobao.tongcheng.takeout.activity;

import static com.taobao.tongcheng.takeout.activity.TakeoutShopTest.clickRow;
import static com.taobao.tongcheng.takeout.activity.TakeoutShopTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Editing a takeout dish, with the standard and the shop category pickers. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutItemEditTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        TakeoutShopTest.signIn();
        // The dish list answer lists no params, so any list request gets the single dish 901.
        write(data, "mtop.life.diandian.sellerAuctionList", "[{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"totalCount\":1,\"items\":["
                + "{\"itemId\":\"901\",\"title\":\"Beef noodles\",\"price\":\"12.00\",\"quantity\":\"30\",\"auctionStatus\":\"0\"}]}}]");
        // The detail carries standard category Rice (11), shop category Noodles (5) and an empty
        // spec list given as the string "[]".
        write(data, "mtop.life.diandian.getItemDetail", "[{\"params\":{\"itemId\":\"901\"},\"ret\":[\"SUCCESS::ok\"],\"data\":"
                + "{\"itemId\":\"901\",\"itemName\":\"Beef noodles\",\"itemPrice\":\"12.00\",\"quantity\":\"30\",\"auctionCatId\":\"11\","
                + "\"auctionCatName\":\"Rice\",\"customCategoryId\":\"5\",\"customCategoryName\":\"Noodles\",\"recommend\":\"false\",\"sku\":\"[]\"}}]");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The dish list of the shop (all categories), then the dish its row opens. */
    private Activity openDish() {
        // Shop 77 with store type 1 and no category extra, so the list shows the dishes of all
        // categories.
        Intent list = TakeoutShopTest.shopIntent(TakeoutItemListActivity.class, 77, 1);
        host.start(list);
        Activity dishes = host.settle();
        clickRow(dishes, "Beef noodles");
        Activity edit = host.settle();
        assertTrue(edit instanceof TakeoutItemActivity);
        // The form is filled from the detail answer: title "Beef noodles" and price "12.00".
        assertEquals("Beef noodles", ((EditText) edit.findViewById(R.id.takeout_item_detail_title)).getText().toString());
        assertEquals("12.00", ((EditText) edit.findViewById(R.id.takeout_item_pb_price_now)).getText().toString());
        return edit;
    }

    /**
     * The picker must already be finishing. Its result code and intent are handed to the caller by
     * hand, and the caller is then settled so it can apply them.
     */
    private void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.settle();
    }

    /** J12 + J14 + J15: the owner renames and reprices a dish, picks both categories and saves. */
    @Test
    public void ownerEditsDishPicksCategoriesAndSaves() throws Exception {
        // The standard category tree has Staple, with one child "Soup noodles" (12), and a leaf
        // Drinks (2).
        write(data, "mtop.life.diandian.getTakeoutStdCategory", "[{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"categorys\":["
                + "{\"cateId\":1,\"cateName\":\"Staple\",\"childs\":[{\"cateId\":12,\"cateName\":\"Soup noodles\"}]},"
                + "{\"cateId\":2,\"cateName\":\"Drinks\"}]}}]");
        write(data, "mtop.life.diandian.categoryList", "[{\"params\":{\"storeId\":\"77\",\"storeType\":\"1\"},\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"categories\":[{\"categoryId\":\"5\",\"categoryName\":\"Noodles\"},{\"categoryId\":\"6\",\"categoryName\":\"Soups\"}]}}]");
        // The save is answered only for the new title, price "15", child category 12 and shop
        // category 6. Quantity 30 is the unchanged value from the detail.
        write(data, "mtop.life.diandian.sellerAuctionPublish", "[{\"params\":{\"itemId\":\"901\",\"shopId\":\"77\",\"title\":\"Beef noodle soup\","
                + "\"currentPrice\":\"15\",\"quantity\":\"30\",\"categoryId\":\"12\",\"customCategoryIds\":\"6\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"901\"}}]");
        // A recommend answer for item 901 is written as well.
        write(data, "mtop.life.diandian.sellerAuctionRecommend", "[{\"params\":{\"itemId\":\"901\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"ok\"}}]");

        Activity edit = openDish();
        ((EditText) edit.findViewById(R.id.takeout_item_detail_title)).setText("Beef noodle soup");
        ((EditText) edit.findViewById(R.id.takeout_item_pb_price_now)).setText("15");

        edit.findViewById(R.id.takeout_item_cate_rl).performClick();
        Activity std = host.settle();
        assertTrue(std instanceof TakeoutCategoryActivity);
        // Clicking Staple opens its children. The settle lets that step finish before the child
        // row is clicked.
        clickRow(std, "Staple");
        host.settle();
        // Picking the leaf "Soup noodles" finishes the picker with category 12.
        clickRow(std, "Soup noodles");
        returnResult(edit, std);
        // The form shows the child's name, not its parent's.
        assertEquals("Soup noodles", ((TextView) edit.findViewById(R.id.takeout_item_pb_cate)).getText().toString());

        edit.findViewById(R.id.takeout_custom_cate_rl).performClick();
        Activity shopCate = host.settle();
        assertTrue(shopCate instanceof TakeoutCustomCategoryListActivity);
        // Choosing Soups picks shop category 6 for the save params.
        clickRow(shopCate, "Soups");
        returnResult(edit, shopCate);
        assertEquals("Soups", ((TextView) edit.findViewById(R.id.takeout_custom_cate_edit)).getText().toString());

        edit.findViewById(R.id.btn_common_operation_bar).performClick();
        host.settle();
        // The update success toast shows that the save request matched its answer.
        assertEquals(edit.getString(R.string.item_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    /** A name of 1 or of 31 characters is refused before anything is sent. */
    @Test
    public void titleOutOfBoundsIsRefused() {
        Activity edit = openDish();
        EditText title = (EditText) edit.findViewById(R.id.takeout_item_detail_title);
        // A one-character title is refused. The toast appears without a settle, so the check runs
        // before any request.
        title.setText("B");
        edit.findViewById(R.id.btn_common_operation_bar).performClick();
        assertEquals(edit.getString(R.string.title_length_limit_error), ShadowToast.getTextOfLatestToast());
        title.setText("Beef noodles with extra beef!!!");
        // Guards the test string itself, which must be exactly 31 characters long.
        assertEquals(31, title.getText().length());
        edit.findViewById(R.id.btn_common_operation_bar).performClick();
        host.settle();
        // Too long gets a different message than too short.
        assertEquals(edit.getString(R.string.title_length_large_error), ShadowToast.getTextOfLatestToast());
        // The form stays open after both refusals.
        assertFalse(edit.isFinishing());
    }

    /**
     * Opens the spec screen from the form, sets the spec name and its values, and confirms with
     * the right-hand button. It returns the spec screen; the price screen the confirm opens is
     * taken by the caller's next settle.
     */
    private Activity openSpecs(Activity edit, String name, String... values) {
        edit.findViewById(R.id.takeout_sku_set_rl).performClick();
        Activity specs = host.settle();
        assertTrue(specs instanceof TakeoutSkuActivity);
        ((EditText) specs.findViewById(R.id.first_level_sku_name)).setText(name);
        // There are only three value fields, so more than three values would run past the array.
        int[] ids = {R.id.first_level_sku_detail_1, R.id.first_level_sku_detail_2, R.id.first_level_sku_detail_3};
        for (int i = 0; i < values.length; i++) {
            ((EditText) specs.findViewById(ids[i])).setText(values[i]);
        }
        specs.findViewById(R.id.btn_common_operation_bar_right).performClick();
        return specs;
    }

    /** Sets spec Size with Small (12, 20 in stock) and Large (16, 10 in stock) and returns to the dish form. */
    private void giveSmallAndLargeSpecs(Activity form) {
        // Size with Small and Large opens a price screen with one row per value, in the order
        // given.
        Activity specs = openSpecs(form, "Size", "Small", "Large");
        Activity prices = host.settle();
        ((EditText) prices.findViewById(R.id.takeout_item_detail_price1)).setText("12");
        ((EditText) prices.findViewById(R.id.takeout_item_detail_count1)).setText("20");
        ((EditText) prices.findViewById(R.id.takeout_item_detail_price2)).setText("16");
        ((EditText) prices.findViewById(R.id.takeout_item_detail_count2)).setText("10");
        prices.findViewById(R.id.btn_common_operation_bar).performClick();
        // The order matters: the price screen reports to the spec screen first, and only then does
        // the spec screen's result go back to the form.
        returnResult(specs, prices);
        returnResult(form, specs);
    }

    /** J16: a spec with two values gets a price and stock each; the dish is saved with them. */
    @Test
    public void ownerGivesDishSpecsWithPricesAndStock() throws Exception {
        // This save is answered only for item 901 sent with needUpdateSku "1", which shows the
        // specs went along with it.
        write(data, "mtop.life.diandian.sellerAuctionPublish", "[{\"params\":{\"itemId\":\"901\",\"needUpdateSku\":\"1\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"901\"}}]");
        write(data, "mtop.life.diandian.sellerAuctionRecommend", "[{\"params\":{\"itemId\":\"901\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"ok\"}}]");
        Activity edit = openDish();
        Activity specs = openSpecs(edit, "Size", "Small", "Large");
        Activity prices = host.settle();
        assertTrue(prices instanceof TakeoutSkuSeveralActivity);
        List<String> texts = AppHost.texts(prices);
        // Both spec values appear as rows on the price screen. The message prints all the texts if
        // one is missing.
        assertTrue(texts.toString(), texts.contains("Small") && texts.contains("Large"));
        ((EditText) prices.findViewById(R.id.takeout_item_detail_price1)).setText("12");
        ((EditText) prices.findViewById(R.id.takeout_item_detail_count1)).setText("20");
        ((EditText) prices.findViewById(R.id.takeout_item_detail_price2)).setText("16");
        ((EditText) prices.findViewById(R.id.takeout_item_detail_count2)).setText("10");
        prices.findViewById(R.id.btn_common_operation_bar).performClick();
        returnResult(specs, prices);
        returnResult(edit, specs);
        // The spec screen hands its specs to the form in a "sku" string extra, which holds the
        // values and their numbers.
        String sku = shadowOf(specs).getResultIntent().getStringExtra("sku");
        assertTrue(sku, sku.contains("Small") && sku.contains("Large") && sku.contains("16") && sku.contains("20"));
        // Once specs exist, the single price row of the form is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.takeout_item_pb_price_now_ll).getVisibility());

        edit.findViewById(R.id.btn_common_operation_bar).performClick();
        host.settle();
        assertEquals(edit.getString(R.string.item_update_success), ShadowToast.getTextOfLatestToast());
    }

    /** A dish saved without specs gets its first ones: they are sent (needUpdateSku 1) with the save. */
    @Test
    public void dishWithoutSpecsGetsItsFirstSpecsSaved() throws Exception {
        // This detail answer has no sku field, so the dish starts without specs.
        write(data, "mtop.life.diandian.getItemDetail", "[{\"params\":{\"itemId\":\"901\"},\"ret\":[\"SUCCESS::ok\"],\"data\":"
                + "{\"itemId\":\"901\",\"itemName\":\"Beef noodles\",\"itemPrice\":\"12.00\",\"quantity\":\"30\",\"auctionCatId\":\"11\","
                + "\"auctionCatName\":\"Rice\",\"customCategoryId\":\"5\",\"customCategoryName\":\"Noodles\",\"recommend\":\"false\"}}]");
        write(data, "mtop.life.diandian.sellerAuctionPublish", "[{\"params\":{\"itemId\":\"901\",\"needUpdateSku\":\"1\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"901\"}}]");
        write(data, "mtop.life.diandian.sellerAuctionRecommend", "[{\"params\":{\"itemId\":\"901\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"ok\"}}]");
        Activity edit = openDish();
        // The first specs are set the same way as in the test above.
        giveSmallAndLargeSpecs(edit);

        edit.findViewById(R.id.btn_common_operation_bar).performClick();
        host.settle();
        assertEquals(edit.getString(R.string.item_update_success), ShadowToast.getTextOfLatestToast());
    }

    /** On a new dish, specs set and then removed again give the price and stock rows back. */
    @Test
    public void removedSpecsGiveTheNewDishItsPriceRowsBack() throws Exception {
        host.start(TakeoutShopTest.shopIntent(TakeoutItemListActivity.class, 77, 1));
        Activity dishes = host.settle();
        // The add button of the unfiltered dish list opens the blank publish form.
        dishes.findViewById(R.id.btn_common_operation_bar).performClick();
        Activity form = host.settle();
        assertTrue(form instanceof TakeoutItemPublishActivity);
        giveSmallAndLargeSpecs(form);
        // With specs set, the price row is hidden, as on the edit form.
        assertEquals(View.GONE, form.findViewById(R.id.takeout_item_pb_price_now_ll).getVisibility());

        form.findViewById(R.id.takeout_sku_set_rl).performClick();
        Activity again = host.settle();
        ((EditText) again.findViewById(R.id.first_level_sku_detail_1)).setText("");
        ((EditText) again.findViewById(R.id.first_level_sku_detail_2)).setText("");
        // Leaves with back instead of the confirm button. returnResult still requires that the
        // screen is finishing.
        again.onBackPressed();
        returnResult(form, again);
        // Both the price row and the stock row are visible again.
        assertEquals(View.VISIBLE, form.findViewById(R.id.takeout_item_pb_price_now_ll).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.takeout_item_count_ll).getVisibility());
    }

    /** The same value twice in one spec is refused and the price step is not opened. */
    @Test
    public void repeatedSpecValueIsRefused() {
        Activity edit = openDish();
        // Two equal values make the confirm show the duplicate message instead of opening the
        // price screen.
        Activity specs = openSpecs(edit, "Size", "Small", "Small");
        assertEquals(specs.getString(R.string.sku_iscontain), ShadowToast.getTextOfLatestToast());
        // The settled screen is still the spec screen itself, so no new screen was started.
        assertEquals(specs, host.settle());
    }

    /** J13: the add button of a category's dish list opens a blank form; a new dish is published there. */
    @Test
    public void ownerPublishesNewDishInCategory() throws Exception {
        // The standard category tree has only the leaf Drinks (2).
        write(data, "mtop.life.diandian.getTakeoutStdCategory", "[{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"categorys\":["
                + "{\"cateId\":2,\"cateName\":\"Drinks\"}]}}]");
        // A new dish is saved with item id "0". It is answered only with quantity "99999", which
        // the test never types, shop category 5 from the list's category, and new id 950.
        write(data, "mtop.life.diandian.sellerAuctionPublish", "[{\"params\":{\"itemId\":\"0\",\"shopId\":\"77\",\"title\":\"Hot soup\","
                + "\"currentPrice\":\"9\",\"quantity\":\"99999\",\"categoryId\":\"2\",\"customCategoryIds\":\"5\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"950\"}}]");
        // The recommend answer is keyed to the new id 950 from the save.
        write(data, "mtop.life.diandian.sellerAuctionRecommend", "[{\"params\":{\"itemId\":\"950\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"ok\"}}]");
        com.taobao.tongcheng.order.datalogic.CategoryOutput noodles = new com.taobao.tongcheng.order.datalogic.CategoryOutput();
        noodles.setCategoryId("5");
        noodles.setCategoryName("Noodles");
        // Opening the list with the Noodles category makes the add form start with that shop
        // category chosen.
        host.start(TakeoutShopTest.shopIntent(TakeoutItemListActivity.class, 77, 1).putExtra("category", noodles));
        Activity dishes = host.settle();
        dishes.findViewById(R.id.btn_common_operation_bar).performClick();
        Activity form = host.settle();
        assertTrue(form instanceof TakeoutItemPublishActivity);
        assertEquals("Noodles", ((TextView) form.findViewById(R.id.takeout_custom_cate_edit)).getText().toString());
        ((EditText) form.findViewById(R.id.takeout_item_detail_title)).setText("Hot soup");
        ((EditText) form.findViewById(R.id.takeout_item_pb_price_now)).setText("9");
        form.findViewById(R.id.takeout_item_cate_rl).performClick();
        Activity std = host.settle();
        clickRow(std, "Drinks");
        returnResult(form, std);

        form.findViewById(R.id.btn_common_operation_bar).performClick();
        host.settle();
        // A new dish shows the publish success toast, not the update one.
        assertEquals(form.getString(R.string.item_publish_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }
}

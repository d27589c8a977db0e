/*
 * Walks the dish screens of shop 77 starting from its home screen. It covers the category list,
 * adding a category, a category's dishes, taking one dish off shelf, refilling another, a dish
 * picture served by the gateway, and keyword search. openCategory writes the category answer and
 * opens the category screen, and each test writes its dish answers before calling it. The view
 * helpers find a shown text, the row holding a view in a ListView, or the first view of a class,
 * all searching depth first.
 */
package com.taobao.tongcheng.takeout.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.inputmethod.EditorInfo;
import com.taobao.tongcheng.takeout.activity.TakeoutItemSearchActivity;
import static org.robolectric.Shadows.shadowOf;
import android.widget.ListView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.activity.TakeoutCategoryListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutItemListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutShopActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutShopTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Takeout dishes: categories of a shop, the dishes of a category, on and off shelf, refill. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutItemListTest {

    private static final String ITEMS = "mtop.life.diandian.sellerAuctionList";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        TakeoutShopTest.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The same search as TakeoutShopTest.byText: depth first, shown views only, exact text.
     */
    private static View byText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())
                && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding the view. */
    private static void clickRow(View inRow) {
        // Climbs to the ListView's direct child, then clicks it at its adapter position, as a tap
        // on the row would.
        View row = inRow;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /**
     * Builds one dish as JSON with a fixed price of 12.00, with status and quantity given as
     * strings. For example, the no-stock test uses item("903", "Fried rice", "-2", "0"), a dish
     * with quantity 0.
     */
    private static String item(String id, String title, String status, String quantity) {
        return "{\"itemId\":\"" + id + "\",\"title\":\"" + title + "\",\"price\":\"12.00\",\"quantity\":\"" + quantity
                + "\",\"auctionStatus\":\"" + status + "\"}";
    }

    /**
     * Writes the category answer for store 77 with store type 1 and one category, Noodles (id 5, 2
     * items). It then opens the shop home, taps the dish entry and checks that the category screen
     * shows Noodles with the count (2).
     */
    private Activity openCategory() throws Exception {
        TakeoutShopTest.write(data, "mtop.life.diandian.categoryList", "[{\"params\":{\"storeId\":\"77\",\"storeType\":\"1\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"categories\":[{\"categoryId\":\"5\",\"categoryName\":\"Noodles\",\"itemNum\":\"2\"}]}}]");
        Activity shop = host.start(TakeoutShopTest.shopIntent(TakeoutShopActivity.class, 77, 1));
        host.settle();
        shop.findViewById(R.id.takeout_store_main_item).performClick();
        Activity categories = host.settle();
        assertTrue(categories instanceof TakeoutCategoryListActivity);
        List<String> texts = AppHost.texts(categories);
        assertTrue(texts.toString(), texts.contains("Noodles") && texts.contains("(2)"));
        return categories;
    }

    /** J9 + J10: a new category is added; a category opens its dishes; one goes off shelf, one is refilled. */
    @Test
    public void categoryOpensItsDishesWhichGoOffShelfAndAreRefilled() throws Exception {
        // Answers for each call this test makes: adding Soups, listing category 5 with itemStatus
        // 1, taking dish 901 down with o 1, and refilling dish 902 to 99999.
        TakeoutShopTest.write(data, "mtop.life.diandian.addCategory", "[{\"params\":{\"storeId\":\"77\",\"storeType\":\"1\","
                + "\"categoryName\":\"Soups\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
        TakeoutShopTest.write(data, ITEMS, "[{\"params\":{\"shopId\":\"77\",\"itemStatus\":\"1\",\"categoryId\":\"5\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"totalCount\":2,\"items\":[" + item("901", "Beef noodles", "0", "3") + ","
                + item("902", "Cold noodles", "0", "8") + "]}}]");
        TakeoutShopTest.write(data, "mtop.life.diandian.sellerAuctionUpOrDownShelf",
                "[{\"params\":{\"itemId\":\"901\",\"o\":\"1\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"1\"}}]");
        TakeoutShopTest.write(data, "mtop.life.diandian.stockFull",
                "[{\"params\":{\"itemId\":\"902\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"quantity\":\"99999\"}}]");

        Activity categories = openCategory();
        // The operation bar opens a dialog with a text field, which is found by class inside the
        // dialog's own window.
        categories.findViewById(R.id.btn_common_operation_bar).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) byClass(input.getWindow().getDecorView(), EditText.class);
        name.setText("Soups");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(categories.getString(R.string.zg_add_succeed), ShadowToast.getTextOfLatestToast());

        // Tapping the Noodles row opens the dish list of category 5.
        clickRow(byText(categories.getWindow().getDecorView(), "Noodles"));
        Activity dishes = host.settle();
        assertTrue(dishes instanceof TakeoutItemListActivity);
        List<String> texts = AppHost.texts(dishes);
        assertTrue(texts.toString(), texts.contains("Beef noodles") && texts.contains("Cold noodles"));

        // rowOf limits the search to that dish's row, so the button clicked belongs to this dish
        // and not to the first row in the list.
        View beef = rowOf(byText(dishes.getWindow().getDecorView(), "Beef noodles"));
        // Taking a dish off shelf asks for confirmation; positive() accepts it before the request
        // is settled.
        beef.findViewById(R.id.takeout_item_shangxiajia).performClick();
        TakeoutShopTest.positive();
        host.settle();
        assertEquals(dishes.getString(R.string.zg_xiajiang_succ), ShadowToast.getTextOfLatestToast());

        View cold = rowOf(byText(dishes.getWindow().getDecorView(), "Cold noodles"));
        // Refilling needs no confirmation. After settling, the row shows the quantity from the
        // answer, 99999.
        cold.findViewById(R.id.takeout_item_jiaman).performClick();
        host.settle();
        assertEquals(dishes.getString(R.string.takeout_stock_full_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(dishes).contains(dishes.getString(R.string.takeout_item_count) + " : 99999"));
    }

    /** An off-shelf dish with no stock cannot go on shelf: a warning, no confirmation. */
    @Test
    public void noStockBlocksGoingOnShelf() throws Exception {
        // Two answers: the list for itemStatus 0 in category 5, holding one dish with quantity 0,
        // and an empty list written without params.
        TakeoutShopTest.write(data, ITEMS, "[{\"params\":{\"shopId\":\"77\",\"itemStatus\":\"0\",\"categoryId\":\"5\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"totalCount\":1,\"items\":[" + item("903", "Fried rice", "-2", "0") + "]}},"
                + "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"totalCount\":0,\"items\":[]}}]");
        Activity categories = openCategory();
        clickRow(byText(categories.getWindow().getDecorView(), "Noodles"));
        Activity dishes = host.settle();
        View rice = rowOf(byText(dishes.getWindow().getDecorView(), "Fried rice"));
        // Dialogs from earlier steps are cleared, so a null latest dialog proves that the click
        // opened none.
        ShadowDialog.reset();
        rice.findViewById(R.id.takeout_item_shangxiajia).performClick();
        assertEquals(dishes.getString(R.string.takeout_item_count_zero_cannot_on_shelf), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A dish's picture shows on its row once the list is up. */
    @Test
    public void dishRowShowsItsPicture() throws Exception {
        // The picture URL points at the gateway's files path, and the image is written into the
        // files folder of the gateway's data folder just below.
        TakeoutShopTest.write(data, ITEMS, "[{\"params\":{\"shopId\":\"77\",\"itemStatus\":\"1\",\"categoryId\":\"5\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"totalCount\":1,\"items\":[{\"itemId\":\"904\",\"title\":\"Dumplings\","
                + "\"pictUrl\":\"" + host.gateway.url() + "/files/dish.png\"}]}}]");
        new File(data, "files").mkdirs();
        // A blank 40 by 30 PNG is enough, because the test only checks that a drawable was set.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(data, "files/dish.png"));
        Activity categories = openCategory();
        clickRow(byText(categories.getWindow().getDecorView(), "Noodles"));
        Activity dishes = host.settle();
        ImageView pic = (ImageView) rowOf(byText(dishes.getWindow().getDecorView(), "Dumplings")).findViewById(R.id.frag_takeout_item_pic);
        // The picture arrives after the list is up, so the host is settled up to ten more times
        // until the drawable appears.
        for (int i = 0; i < 10 && pic.getDrawable() == null; i++) {
            host.settle();
        }
        assertNotNull("the dish's picture from the server", pic.getDrawable());
    }

    /** J11: the categories' search finds the shop's dishes by keyword, on or off shelf. */
    @Test
    public void searchFindsDishesByKeyword() throws Exception {
        // The search request carries itemStatus 10 and the keyword, with no category; one dish
        // matches beef.
        TakeoutShopTest.write(data, ITEMS, "[{\"params\":{\"shopId\":\"77\",\"itemStatus\":\"10\",\"keyword\":\"beef\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"totalCount\":1,\"items\":[" + item("901", "Beef noodles", "0", "3") + "]}}]");
        Activity categories = openCategory();
        // Search is a menu item on the category screen. It opens the search screen, whose text box
        // sits in the action bar's custom view.
        shadowOf(categories).clickMenuItem(R.id.menu_search);
        Activity search = host.settle();
        assertTrue(search instanceof TakeoutItemSearchActivity);
        EditText box = (EditText) search.getActionBar().getCustomView().findViewById(R.id.zg_ab_search_text);
        box.setText("beef");
        // The IME search action submits the keyword, as the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertTrue(AppHost.texts(search).toString(), AppHost.texts(search).contains("Beef noodles"));
    }

    /**
     * Climbs from a view to the ListView's direct child, which is the whole row; unlike clickRow,
     * it does not click.
     */
    private static View rowOf(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View byClass(View v, Class<?> cls) {
        // The root itself is checked first; the children are then searched depth first, and null
        // is returned when no view is an instance of cls.
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byClass(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

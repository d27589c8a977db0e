/*
 * Checks the takeout shop list and the shop home against a local gateway. It also holds the static
 * helpers the other takeout tests share: signing in, writing a gateway answer file, pressing a
 * dialog's positive button, building a shop intent, and finding or clicking a view by its text.
 * Answers are written into the gateway folder as one JSON file per API before the screen that
 * calls that API starts. Tests start either from the index activity on its shop list tab or from a
 * shop screen built straight from an intent.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.IndexActivity;
import com.taobao.tongcheng.type.TabKeyEnum;
import android.view.ViewGroup;
import java.util.List;
import unnamed.ListItem;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.AccountManager;
import unnamed.LoginHelper;


/** Takeout shops: the shop list, the shop home with open, rest and close. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutShopTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Records a login and a seller account with the same user id 1001, account type 1 and status
     * 1. The rule, dish and shop tests call it in setUp after the gateway has started.
     */
    public static void signIn() {
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setNick("owner");
        login.setUserId("1001");
        login.setToken("tok");
        LoginHelper.onLogin(login);
        AccountOption account = new AccountOption();
        account.setAccountType(1);
        account.setStatus(1);
        account.setSellerId("1001");
        AccountManager.getInstance().setAccount(account);
    }

    /**
     * Writes an API's answers to dir/api.json in UTF-8, replacing any answers written before. The
     * JSON is a list of answers, and each may carry the request params it is for.
     */
    public static void write(File dir, String api, String json) throws Exception {
        Files.write(new File(dir, api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Clicks the positive button of the latest dialog Robolectric has recorded, so it must come
     * right after the click that opens the confirmation.
     */
    public static void positive() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Builds the intent the shop screens read: a TakeoutShopOutput under the extra mShop with the
     * id, a fixed name and the open status, for example 1 for an open shop and 5 for the resting
     * one.
     */
    public static Intent shopIntent(Class<?> cls, long shopId, int isOpen) {
        TakeoutShopOutput shop = new TakeoutShopOutput();
        shop.setShopId(shopId);
        shop.setName("Noodle House");
        shop.setIsOpen(isOpen);
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("mShop", shop);
    }

    /** The shown text view with exactly this text. */
    public static View byText(View v, String text) {
        // Searches depth first, with children in order, so the first shown match wins.
        // contentEquals compares the CharSequence as it stands, and views that are not shown are
        // passed over even when their text matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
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
        // null when no shown view in this subtree has the text.
        return null;
    }

    /** Taps the list row that shows this text. */
    public static void clickRow(Activity activity, String text) {
        // The text must be shown inside a ListView row. The loop climbs from the text view until
        // its parent is the ListView, which leaves row as the list's direct child.
        View row = byText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // The position comes from the list, not from the child index, so header rows and scrolling
        // are counted correctly.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    private static ListView shopList(View v) {
        // Takes the first ListView, depth first, that has an adapter and at least one entry, so a
        // list with nothing in it is passed over.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getCount() > 0) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = shopList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J1 + J2: the drawer opens the shop list; a row opens the shop home; the owner closes it. */
    @Test
    public void listOpensShopAndOwnerClosesIt() throws Exception {
        // One open shop, id 77, with 3 unconfirmed orders. The close answer below is written for
        // shopId 77 with isOpen 0.
        write(data, "mtop.life.diandian.sellerShopList", "[{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + "{\"shopId\":77,\"name\":\"Noodle House\",\"address\":\"1 Lake Road\",\"isOpen\":1,\"unConfirmOrder\":3}]}}]");
        write(data, "mtop.life.diandian.updateShopOpenStatus",
                "[{\"params\":{\"shopId\":\"77\",\"isOpen\":\"0\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"SUCCESS\"}}]");

        // IndexActivity's first tab is the takeout shop list (the main drawer embeds the same fragment).
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
                .putExtra("tab", TabKeyEnum.TAB_TAKEOUT_SHOP_LIST));
        host.settle();
        // texts collects the screen's texts; the row must show the name, the address and the
        // unconfirmed count 3.
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains("Noodle House") && texts.contains("1 Lake Road"));
        assertTrue(texts.contains("3"));
        // The unconfirmed count opens the shop's order queue.
        byText(main.getWindow().getDecorView(), "3").performClick();
        Intent queue = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TakeoutOrderListActivity.class.getName(), queue.getComponent().getClassName());
        assertEquals(77, ((TakeoutShopOutput) queue.getSerializableExtra("mShop")).getShopId());

        ListView list = shopList(main.getWindow().getDecorView());
        // The first ListItem entry is the shop row, and entries of other types are skipped. The
        // child index subtracts the first visible position because getChildAt counts only the rows
        // that are laid out.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ListItem) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                break;
            }
        }
        Activity shop = host.settle();
        assertTrue(shop instanceof TakeoutShopActivity);
        assertTrue(AppHost.texts(shop).contains(shop.getString(R.string.common_store_status_open)));

        // The left bar button asks for confirmation before closing; positive() confirms it. After
        // settling, the toast, the status text and the right button set to GONE all show the shop
        // closed.
        shop.findViewById(R.id.btn_common_operation_bar_left).performClick();
        positive();
        host.settle();
        assertEquals(shop.getString(R.string.takeout_store_close_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(shop.getString(R.string.common_store_status_close),
                ((TextView) shop.findViewById(R.id.common_operation_status_text)).getText().toString());
        assertEquals(View.GONE, shop.findViewById(R.id.btn_common_operation_bar_right).getVisibility());
    }

    /** Reopening a resting shop: the gateway refuses, its message is shown and the shop stays resting. */
    @Test
    public void refusedOpenKeepsTheShopResting() throws Exception {
        // A shop with status 5 shows as resting. The reopen answer's ret code
        // HAVENT_CONFIG_TAKEAWAY_MAP carries the message after the double colon.
        write(data, "mtop.life.diandian.updateShopOpenStatus",
                "[{\"params\":{\"shopId\":\"77\",\"isOpen\":\"1\"},\"ret\":[\"HAVENT_CONFIG_TAKEAWAY_MAP::Set the delivery area first\"],\"data\":{}}]");
        Activity shop = host.start(shopIntent(TakeoutShopActivity.class, 77, 5));
        host.settle();
        TextView status = (TextView) shop.findViewById(R.id.common_operation_status_text);
        assertEquals(shop.getString(R.string.takeout_store_status_sleep), status.getText().toString());

        // No confirmation is pressed here: the left button sends the open request at once, and the
        // refusal leaves both the status text and mIsOpen at 5.
        shop.findViewById(R.id.btn_common_operation_bar_left).performClick();
        host.settle();
        assertEquals("Set the delivery area first", ShadowToast.getTextOfLatestToast());
        assertEquals(shop.getString(R.string.takeout_store_status_sleep), status.getText().toString());
        assertEquals(5, ((TakeoutShopActivity) shop).mIsOpen);
    }

    /** The store screen's badge counts the shop's waiting orders (status 1), not all of its orders. */
    @Test
    public void badgeCountsWaitingOrders() throws Exception {
        // Two answers for the same API: the one with status 1 gives 4 and the one without gives 9.
        // Seeing 4 and not 9 shows which request the store screen made.
        write(data, "mtop.life.diandian.getOrderCountByShop",
                "[{\"params\":{\"wid\":\"77\",\"status\":\"1\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"count\":4}},"
                        + "{\"params\":{\"wid\":\"77\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"count\":9}}]");
        Activity store = host.start(shopIntent(TakeoutStoreActivity.class, 77, 1));
        host.settle();
        List<String> texts = AppHost.texts(store);
        assertTrue(texts.toString(), texts.contains("4") && !texts.contains("9"));
    }
}

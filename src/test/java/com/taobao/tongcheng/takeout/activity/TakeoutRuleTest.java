/*
 * Walks a takeout shop's rules form from start to end. The form is opened from the shop home,
 * filled from the optionShop read answer, changed on the form and through each sub-screen, and
 * saved. Canned answers are written into the gateway folder before the screen that calls them
 * opens, and each answer carries the request params it is written for. Sub-screens do not deliver
 * their results here on their own, so returnTo hands each result back to the form. The map's
 * location comes from system properties that are set before each test and cleared after it.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.datalogic.RuleOutput;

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

/** Takeout business rules and the delivery area drawn on the map. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutRuleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        // The scope screen starts from this location; the first test checks it as the address
        // shown at the centre.
        System.setProperty("amap.lat", "30.25");
        System.setProperty("amap.lng", "120.16");
        data = tmp.newFolder("gw");
        host.startGateway(data);
        TakeoutShopTest.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
        // Cleared so the location does not carry over into other test classes running in the same
        // JVM.
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
    }

    /** Pans the map so that its centre (under the crosshair) is the point, then marks it. */
    private void markAt(Activity scope, double lat, double lng) {
        AMap map = ((MapView) scope.findViewById(R.id.map)).getMap();
        LatLng p = new LatLng(lat, lng);
        // Bounds built from a single point, with no padding, move the camera so that this point is
        // the centre, which is where the mark button takes its point from.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(p).build(), 0));
        // Settled before the click so the camera move has taken effect when the point is marked.
        host.settle();
        scope.findViewById(R.id.btn_mark).performClick();
    }

    /** Hands the sub-screen's result back to the form, as the system does when it finishes. */
    private void returnTo(Activity form, Activity sub) {
        // Checks that the sub-screen finished itself, so the result it set is complete before the
        // form receives it.
        assertTrue(sub.isFinishing());
        // receiveResult finds the request code from the intent the form started the sub-screen
        // with, so the intent passed here must be sub.getIntent().
        shadowOf(form).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        host.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the home screen of shop 77 with open status 1, finds the rules label in its list and
     * clicks the label's parent view, which opens the rules form.
     */
    private static Activity rulesFromShopHome(AppHost host) {
        Activity shop = host.start(TakeoutShopTest.shopIntent(TakeoutShopActivity.class, 77, 1));
        host.settle();
        View row = TakeoutBusinessDataTest.findText(shop.findViewById(R.id.xlistview), shop.getString(R.string.takeout_main_shop_rule));
        ((View) row.getParent()).performClick();
        // Returns the activity that settle reports after the click; the first test checks that it
        // is the rules form.
        return host.settle();
    }

    /**
     * The answer to the read request (o 0) for shop 77. It gives phone 0571-1, a minimum of 20.0,
     * 30 minutes ahead, two time spans, a fee of 3.0 with fullFee 0, 3 days, cash 1, invoice 0,
     * category 11 Fast food and an empty areaRange, which the form shows as unset.
     */
    private static final String READ = "{\"params\":{\"shopId\":\"77\",\"o\":\"0\"},\"ret\":[\"SUCCESS::ok\"],\"data\":"
            + "{\"phone\":\"0571-1\",\"limit\":20.0,\"ahead\":30,\"deliveryTime\":\"10:00-13:00,17:00-20:00\","
            + "\"deliveryFee\":3.0,\"fullFee\":0,\"supportDays\":3,\"cash\":1,\"invoice\":0,"
            + "\"cateId\":11,\"cateName\":\"Fast food\",\"areaRange\":\"\"}}";

    /**
     * J18 + J19: from the shop home, the rules form shows the shop's rules; the owner changes each
     * kind (on the form, through each sub-screen, in the invoice dialog, the area on the map) and
     * saves: optionShop o=1 carries every change.
     */
    @Test
    public void ownerReadsChangesAndSavesTheRules() throws Exception {
        // Three points written as the scope screen writes them. The same string is expected both
        // in the scope's result extra ar and in the save's areaRange param.
        String area = "[{la:30.1,lo:120.1},{la:30.2,lo:120.3},{la:30.3,lo:120.1}]";
        // The read answer comes first. The second entry is the save with o 1, and its params list
        // every value changed below: phone, limit 25.0, ahead 45, spans 10:00-13:00 and
        // 18:00-23:59, fee 5.0 with fullFee 0.0, 7 days, cash 0, invoice 1, category 12 and the
        // area.
        TakeoutShopTest.write(data, "mtop.life.diandian.optionShop", "[" + READ + ","
                + "{\"params\":{\"shopId\":\"77\",\"o\":\"1\",\"phone\":\"13800000000\",\"limit\":\"25.0\",\"ahead\":\"45\","
                + "\"deliveryTime\":\"10:00-13:00,18:00-23:59\",\"deliveryFee\":\"5.0\",\"fullFee\":\"0.0\",\"supportDays\":\"7\","
                + "\"cash\":\"0\",\"invoice\":\"1\",\"cateId\":\"12\",\"areaRange\":\"" + area + "\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
        // The category list that the category screen asks for with isAll 1; Noodles, with id 12,
        // is its only entry.
        TakeoutShopTest.write(data, "mtop.life.diandian.takeoutShopCategoryList", "[{\"params\":{\"isAll\":\"1\"},"
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"storeList\":[{\"cateId\":12,\"cateName\":\"Noodles\"}],\"totalCount\":1}}]");

        Activity rules = rulesFromShopHome(host);
        assertTrue(rules instanceof TakeoutRuleActivity);
        assertEquals("0571-1", text(rules, R.id.takeout_rule_edit_phone));
        assertEquals("20.0", text(rules, R.id.takeout_rule_edit_limit));
        assertEquals("30", text(rules, R.id.takeout_rule_edit_ahead));
        ViewGroup times = (ViewGroup) rules.findViewById(R.id.takeout_rule_contain);
        // One child per span from deliveryTime, so there are two, and the second one's
        // from-spinner shows 17:00.
        assertEquals(2, times.getChildCount());
        assertEquals("17:00", ((Spinner) times.getChildAt(1).findViewById(R.id.takeout_rule_spinner_from)).getSelectedItem());
        // deliveryFee 3.0 with fullFee 0 is described as a plain fee of 3.0 followed by its unit.
        assertEquals("3.0元", text(rules, R.id.takeout_rule_ship_fee_desc));
        assertEquals("3天", text(rules, R.id.takeout_rule_support_disc));
        assertEquals("支持", text(rules, R.id.takeout_rule_cash_type_desc));
        assertEquals(rules.getString(R.string.takeout_rule_invoice_no), text(rules, R.id.takeout_rule_invoice_desc));
        assertEquals("Fast food", text(rules, R.id.takeout_rule_category));
        assertEquals(rules.getString(R.string.delivery_point_status_unset), text(rules, R.id.takeout_rule_scope_disc));

        // On the form: phone, minimum order, minutes ahead, the second time span replaced.
        rules.findViewById(R.id.takeout_rule_phone_clear).performClick();
        assertEquals("", text(rules, R.id.takeout_rule_edit_phone));
        ((EditText) rules.findViewById(R.id.takeout_rule_edit_phone)).setText("13800000000");
        ((EditText) rules.findViewById(R.id.takeout_rule_edit_limit)).setText("25");
        ((EditText) rules.findViewById(R.id.takeout_rule_edit_ahead)).setText("45");
        // Deleting the second span and then tapping the title adds a fresh row, so the count is
        // back to 2. Setting that row's from entry to position 36 is what the save expects as
        // 18:00-23:59.
        times.getChildAt(1).findViewById(R.id.takeout_rule_btn_delete).performClick();
        rules.findViewById(R.id.takeout_rule_time_slot_title).performClick();
        host.settle();
        assertEquals(2, times.getChildCount());
        ((Spinner) times.getChildAt(1).findViewById(R.id.takeout_rule_spinner_from)).setSelection(36);
        host.settle();

        // A fixed delivery fee of 5.
        rules.findViewById(R.id.takeout_rule_ship_amount_line).performClick();
        // Each sub-screen follows the same pattern: the click is settled to get the new activity,
        // the option is changed, back finishes it, and returnTo hands its result to the form.
        Activity fee = host.settle();
        assertTrue(fee instanceof TakeoutRuleDeliveryFeeActivity);
        fee.findViewById(R.id.takeout_rule_amount_fixed_line).performClick();
        ((EditText) fee.findViewById(R.id.takeout_rule_edit_delivery1)).setText("5");
        fee.onBackPressed();
        returnTo(rules, fee);
        assertEquals("5.0元", text(rules, R.id.takeout_rule_ship_fee_desc));

        // Bookable 7 days ahead.
        rules.findViewById(R.id.takeout_rule_ship_support_line).performClick();
        Activity support = host.settle();
        assertTrue(support instanceof TakeoutRuleSupportDayActivity);
        support.findViewById(R.id.takeout_rule_support7_line).performClick();
        support.onBackPressed();
        returnTo(rules, support);
        assertEquals("7天", text(rules, R.id.takeout_rule_support_disc));

        // No cash on delivery.
        rules.findViewById(R.id.takeout_rule_ship_cash_line).performClick();
        Activity cash = host.settle();
        assertTrue(cash instanceof TakeoutRuleCashTypeActivity);
        // The second cash line is the one that turns cash off: the form then shows the
        // not-supported text and the save sends cash 0.
        cash.findViewById(R.id.takeout_rule_cash_line2).performClick();
        cash.onBackPressed();
        returnTo(rules, cash);
        assertEquals("不支持", text(rules, R.id.takeout_rule_cash_type_desc));

        // Another shop category from the server's list.
        rules.findViewById(R.id.takeout_rule_category_line).performClick();
        Activity category = host.settle();
        assertTrue(category instanceof TakeoutRuleCategoryActivity);
        // clickRow finds Noodles anywhere in the window and clicks its list row as an item, which
        // is how this screen picks a category and finishes.
        TakeoutShopTest.clickRow(category, "Noodles");
        returnTo(rules, category);
        assertEquals("Noodles", text(rules, R.id.takeout_rule_category));

        // Invoice on request.
        rules.findViewById(R.id.takeout_rule_invoice_line).performClick();
        // The invoice choice is a dialog, not a sub-screen. A click on item 1 of its list takes
        // effect after settling, with no returnTo.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);
        host.settle();
        assertEquals(rules.getString(R.string.takeout_rule_invoice_yes), text(rules, R.id.takeout_rule_invoice_desc));

        // The delivery area: three points on the map.
        rules.findViewById(R.id.takeout_rule_ship_scope_line).performClick();
        Activity scope = host.settle();
        assertTrue(scope instanceof TakeoutSetDeliveryScopeActivity);
        // The map starts at my location, and the address of the centre is shown.
        assertEquals("30.25000°N, 120.16000°E", ((TextView) scope.findViewById(R.id.tv_address)).getText().toString());
        markAt(scope, 30.1, 120.1);
        markAt(scope, 30.2, 120.3);
        markAt(scope, 30.3, 120.1);
        AMap map = ((MapView) scope.findViewById(R.id.map)).getMap();
        assertEquals(3, map.getMarkers().size());
        // There are three markers but four polyline points, so the outline is drawn back to a
        // closed shape.
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        scope.findViewById(R.id.title_save).performClick();
        // Save on the scope screen puts the area into the extra ar, exactly as the form later
        // sends it.
        assertEquals(area, shadowOf(scope).getResultIntent().getStringExtra("ar"));
        returnTo(rules, scope);
        assertEquals(rules.getString(R.string.delivery_point_status_set), text(rules, R.id.takeout_rule_scope_disc));

        // The save is answered by the second optionShop entry; the success toast and the form
        // finishing show that it was accepted.
        rules.findViewById(R.id.takeout_rule_save).performClick();
        host.settle();
        assertEquals(rules.getString(R.string.takeout_rule_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(rules.isFinishing());
    }

    /** A save the server refuses shows its word and keeps the form open with the owner's changes. */
    @Test
    public void refusedSaveKeepsTheForm() throws Exception {
        // This save answer gives only shopId and o. Its ret code FAIL_BIZ carries the message
        // after the double colon, and the form shows that message as the toast.
        TakeoutShopTest.write(data, "mtop.life.diandian.optionShop", "[" + READ + ","
                + "{\"params\":{\"shopId\":\"77\",\"o\":\"1\"},\"ret\":[\"FAIL_BIZ::phone wrong\"],\"data\":{}}]");
        Activity rules = rulesFromShopHome(host);
        ((EditText) rules.findViewById(R.id.takeout_rule_edit_phone)).setText("1");
        rules.findViewById(R.id.takeout_rule_save).performClick();
        host.settle();
        // The form does not finish and the phone field still holds 1, so a refusal leaves the
        // owner's input in place.
        assertFalse(rules.isFinishing());
        assertEquals("1", text(rules, R.id.takeout_rule_edit_phone));
        assertEquals("phone wrong", ShadowToast.getTextOfLatestToast());
    }

    /** Two points are no area: saving says so and the screen stays. */
    @Test
    public void fewerThanThreePointsAreNotSaved() {
        // The scope screen is opened directly, with an empty RuleOutput and shop 77, so only its
        // own point check runs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutSetDeliveryScopeActivity.class)
                .putExtra("rule", new RuleOutput()).putExtra("shopId", 77L);
        Activity scope = host.start(intent);
        host.settle();
        // Only two points are marked. Save then shows the toast asking for at least three points,
        // and the screen does not finish.
        markAt(scope, 30.1, 120.1);
        markAt(scope, 30.2, 120.3);
        scope.findViewById(R.id.title_save).performClick();
        assertEquals("请标记至少3个点组成配送区域！", ShadowToast.getTextOfLatestToast());
        assertFalse(scope.isFinishing());
    }
}

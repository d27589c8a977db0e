package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
        System.setProperty("amap.lat", "30.25");
        System.setProperty("amap.lng", "120.16");
        data = tmp.newFolder("gw");
        host.startGateway(data);
        TakeoutShopTest.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
    }

    /** Pans the map so that its centre (under the crosshair) is the point, then marks it. */
    private void markAt(Activity scope, double lat, double lng) {
        AMap map = ((MapView) scope.findViewById(R.id.map)).getMap();
        LatLng p = new LatLng(lat, lng);
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(p).build(), 0));
        host.settle();
        scope.findViewById(R.id.btn_mark).performClick();
    }

    /** J18 + J19: from the shop home, the rules screen; the owner draws a 3-point area and saves. */
    @Test
    public void ownerDrawsTheDeliveryAreaAndSavesTheRules() throws Exception {
        String area = "[{la:30.1,lo:120.1},{la:30.2,lo:120.3},{la:30.3,lo:120.1}]";
        TakeoutShopTest.write(data, "mtop.life.diandian.optionShop", "["
                + "{\"params\":{\"shopId\":\"77\",\"o\":\"0\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{\"areaRange\":\"\"}},"
                + "{\"params\":{\"shopId\":\"77\",\"o\":\"1\",\"deliveryFee\":\"5.0\",\"freeFee\":\"0.0\",\"deliveryType\":\"1\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
        TakeoutShopTest.write(data, "mtop.takeout.range.multiUpdate", "[{\"params\":{\"shopId\":\"77\",\"multiAreaRange\":\""
                + area + "\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");

        Activity shop = host.start(TakeoutShopTest.shopIntent(TakeoutShopActivity.class, 77, 1));
        host.settle();
        View row = TakeoutBusinessDataTest.findText(shop.findViewById(R.id.xlistview), shop.getString(R.string.takeout_main_shop_rule));
        ((View) row.getParent()).performClick();
        Activity rules = host.settle();
        assertTrue(rules instanceof TakeoutRuleActivity);
        assertTrue(AppHost.texts(rules).toString(), AppHost.texts(rules).contains("配送范围：未设置"));

        ListView list = (ListView) TakeoutBusinessDataTest.findText(rules.getWindow().getDecorView(), "配送范围：未设置").getParent();
        list.performItemClick(list.getChildAt(4), 4, 4);
        Activity scope = host.settle();
        assertTrue(scope instanceof TakeoutSetDeliveryScopeActivity);
        // The map starts at my location, and the address of the centre is shown.
        assertEquals("30.25000°N, 120.16000°E", ((TextView) scope.findViewById(R.id.tv_address)).getText().toString());

        markAt(scope, 30.1, 120.1);
        markAt(scope, 30.2, 120.3);
        markAt(scope, 30.3, 120.1);
        AMap map = ((MapView) scope.findViewById(R.id.map)).getMap();
        assertEquals(3, map.getMarkers().size());
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        scope.findViewById(R.id.title_save).performClick();
        assertTrue(scope.isFinishing());
        assertEquals(area, shadowOf(scope).getResultIntent().getStringExtra("ar"));
        shadowOf(rules).receiveResult(scope.getIntent(), shadowOf(scope).getResultCode(), shadowOf(scope).getResultIntent());
        host.settle();
        assertTrue(AppHost.texts(rules).contains("配送范围：已修改"));

        // A fixed delivery fee of 5.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity fee = host.settle();
        assertTrue(fee instanceof TakeoutRuleDeliveryFeeActivity);
        fee.findViewById(R.id.takeout_rule_amount_fixed_line).performClick();
        ((android.widget.EditText) fee.findViewById(R.id.takeout_rule_edit_delivery1)).setText("5");
        fee.onBackPressed();
        shadowOf(rules).receiveResult(fee.getIntent(), shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());
        host.settle();
        assertTrue(AppHost.texts(rules).toString(), AppHost.texts(rules).contains("配送费：5.0元"));

        TakeoutBusinessDataTest.findText(rules.getWindow().getDecorView(), "保存").performClick();
        host.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(rules).contains("配送范围：已设置"));
    }

    /** Two points are no area: saving says so and the screen stays. */
    @Test
    public void fewerThanThreePointsAreNotSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutSetDeliveryScopeActivity.class)
                .putExtra("rule", new RuleOutput()).putExtra("shopId", 77L);
        Activity scope = host.start(intent);
        host.settle();
        markAt(scope, 30.1, 120.1);
        markAt(scope, 30.2, 120.3);
        scope.findViewById(R.id.title_save).performClick();
        assertEquals("请标记至少3个点组成配送区域！", ShadowToast.getTextOfLatestToast());
        assertFalse(scope.isFinishing());
    }
}

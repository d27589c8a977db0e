/*
 * Drives the walking-route screen through the order detail screen. Each test writes an
 * order-detail answer into the gateway folder, opens the order screen, clicks its distance box and
 * takes the activity that settles next. The first test checks that the position string reaches the
 * route screen unchanged and that exactly one polyline is drawn between two of its coordinate
 * pairs. The second calls the route-search callback directly with several codes and an empty
 * result, and reads the latest toast after each call.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.route.WalkRouteResult;
import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;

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
import java.util.List;

/** The walking route from the shop to the buyer (J5), opened from the order's distance. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutAutoRouterActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        // A fresh folder per test, so answers written by one test cannot be served to another.
        data = tmp.newFolder("gw");
        host.startGateway(data);
        // Every test runs as the signed-in seller "5001".
        AppHost.signInSeller("5001");
    }

    @After
    public void tearDown() {
        // Stops the gateway that setUp started.
        host.stop();
    }

    private Activity openFromOrder() throws Exception {
        // The detail for order 1001 comes from the shared order() builder with status 2 and no
        // courier service; its posInfo is the string checked below.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.getTcOrderDetail",
                "[{\"params\":{\"oid\":\"1001\"},\"ret\":[\"SUCCESS::ok\"],\"data\":" + TakeoutOrderActivityTest.order("1001", 2, 0) + "}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutOrderActivity.class);
        intent.putExtra("orderid", "1001");
        host.start(intent);
        Activity order = host.settle();
        // The distance box is what opens the route, so the screen that settles after the click is
        // the one returned.
        order.findViewById(R.id.message_box_distance).performClick();
        return host.settle();
    }

    @Test
    public void drawsTheWalkingRouteFromShopToBuyer() throws Exception {
        Activity route = openFromOrder();
        assertEquals(TakeoutAutoRouterActivity.class, route.getClass());
        // The posInfo from order() is passed to the route screen as an intent extra without any
        // change.
        assertEquals("120.15,30.28,120.16,30.27,1.46", route.getIntent().getStringExtra("posInfo"));

        AMap map = ((MapView) route.findViewById(R.id.map)).getMap();
        List<Polyline> lines = map.getPolylines();
        // One line is drawn, starting at the second pair and ending at the first. Each
        // "longitude,latitude" pair is swapped into LatLng's (latitude, longitude) order, so
        // "120.16,30.27" becomes LatLng(30.27, 120.16).
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        assertEquals(new LatLng(30.27, 120.16), points.get(0));
        assertEquals(new LatLng(30.28, 120.15), points.get(points.size() - 1));
    }

    @Test
    public void routeErrorsAreToldByCode() throws Exception {
        TakeoutAutoRouterActivity route = (TakeoutAutoRouterActivity) openFromOrder();

        // The callback is called directly with no result, so only the code decides which toast
        // text is shown.
        route.onWalkRouteSearched(null, 27);
        assertEquals(route.getString(R.string.map_error_network), ShadowToast.getTextOfLatestToast());
        route.onWalkRouteSearched(null, 32);
        assertEquals(route.getString(R.string.map_error_key), ShadowToast.getTextOfLatestToast());
        route.onWalkRouteSearched(null, 41);
        // A code with no message of its own gets the generic text with the code appended, for
        // example the generic message followed by "41".
        assertEquals(route.getString(R.string.map_error_other) + 41, ShadowToast.getTextOfLatestToast());
        // Code 0 with a result built from nulls has no route to draw, so the no-result message is
        // shown.
        route.onWalkRouteSearched(new WalkRouteResult(null, null, null), 0);
        assertEquals(route.getString(R.string.map_no_result), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Shows a walking route between a shop and a delivery address on an AMap map. onCreate reads the
 * "posInfo" extra, and updateMap parses it into two coordinates, drops a marker on each and starts
 * an asynchronous walk route search. onWalkRouteSearched then clears the map and draws the first
 * returned path, or shows a toast for an empty result or an error code. A progress dialog is shown
 * when the search starts and dismissed in the result callback, and the MapView follows the
 * activity's lifecycle methods.
 */
package com.taobao.tongcheng.takeout.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.util.MessageUtils;

import unnamed.LatLngConverter;
import unnamed.LogUtils;

/**
 * 路线规划的Activity
 */
public class TakeoutAutoRouterActivity extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {

    private static final String TAG = "TakeoutAutoRouter";

    private MapView mapView;
    private AMap aMap;

    public ArrayAdapter<String> aAdapter;
    private ProgressDialog progDialog = null;// 搜索时进度条

    private RouteSearch routeSearch;
    /**
     * Latest drive and walk results, stored only when a non-empty path list arrives.
     */
    private DriveRouteResult driveRouteResult;// 驾车模式查询结果
    private WalkRouteResult walkRouteResult;// 步行模式查询结果
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;
    private LatLng endLng;
    private LatLng startLng;
    private Marker startMk;
    private Marker targetMk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_route);
        showActionBar(getString(R.string.map_route_title));
        // Comma-separated coordinates; updateMap documents the order.
        String posInfo = getIntent().getStringExtra("posInfo");

        // Number parsing errors thrown inside updateMap end up in this catch and show the same
        // parameter error as a missing extra.
        try {
            if (TextUtils.isEmpty(posInfo)) {
                showError(getString(R.string.zg_param_error));
            } else {
                // mapView stays null when posInfo is empty, which is why every lifecycle method
                // checks it.
                mapView = (MapView) findViewById(R.id.map);
                mapView.onCreate(savedInstanceState);
                updateMap(posInfo);
            }
        } catch (Exception e) {
            LogUtils.b(TAG, e.getMessage());
            showError(getString(R.string.zg_param_error));
        }
    }

    /**
     * 位置更新
     */
    private void updateMap(String posInfo) {
        // The map is fetched and its listeners are registered only once, even if updateMap runs
        // again.
        if (aMap == null) {
            aMap = mapView.getMap();
            registerListener();
        }

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        // The order is endLng,endLat,startLng,startLat: "120.1,30.2,120.3,30.4" gives end (30.2,
        // 120.1) and start (30.4, 120.3). With fewer than four parts the method returns without
        // adding markers or starting a search.
        String[] posArry = posInfo.split(",");
        if (posArry == null || posArry.length < 4) {
            return;
        }
        endLng = new LatLng(Double.valueOf(posArry[1]), Double.valueOf(posArry[0]));
        startLng = new LatLng(Double.valueOf(posArry[3]), Double.valueOf(posArry[2]));

        startPoint = LatLngConverter.toLatLonPoint(startLng);
        endPoint = LatLngConverter.toLatLonPoint(endLng);

        // The markers are added right after the search starts. A successful walk result clears the
        // map, so the route overlay replaces them.
        if (startPoint != null && endPoint != null) {
            searchRouteResult(startPoint, endPoint);
            aMap.addMarker(new MarkerOptions().position(startLng).title("店铺地址"));
            aMap.addMarker(new MarkerOptions().position(endLng).title("送达地址"));
        } else {
            MessageUtils.showToast("没有明确的定位信息");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        aAdapter = null;
        // aMap is nulled so a walk result arriving after destruction skips clear; any failure
        // while drawing is then swallowed by the callback's outer catch.
        aMap = null;
    }

    /**
     * 监听amap地图中点标记信息窗口点击
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Stores the clicked marker's position as the new start or end point and removes that
        // marker; any other marker is ignored.
        if (marker.equals(startMk)) {
            startPoint = LatLngConverter.toLatLonPoint(startMk.getPosition());
            startMk.hideInfoWindow();
            startMk.remove();
        } else if (marker.equals(targetMk)) {
            endPoint = LatLngConverter.toLatLonPoint(targetMk.getPosition());
            targetMk.hideInfoWindow();
            targetMk.remove();
        }
    }

    /**
     * 监听amap地图中点标记点击
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Toggles the info window; returning false leaves the click unconsumed, so the map's own
        // handling still runs.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null from both adapter methods leaves the default info window in use.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // Reuses the dialog if one exists. dismissProgressDialog sets it to null, so a new one is
        // normally created for each search.
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }

        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgressDialog() {
        // dismiss can throw when the window is no longer attached, and such failures are ignored.
        // The field is cleared either way, so the next search starts with a new dialog.
        try {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // 非预期情况
        } catch (Exception e) {
            // 未知情况
        } finally {
            progDialog = null;
        }
    }

    /**
     * Only a walking query is sent, and its answer comes back asynchronously in
     * onWalkRouteSearched.
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        showProgressDialog();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        // 步行路线规划
        RouteSearch.WalkRouteQuery walkQuery = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);
        routeSearch.calculateWalkRouteAsyn(walkQuery);
    }

    /**
     * 驾车结果回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Drive results follow the same display and error rules as the walk callback below.
        dismissProgressDialog();

        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;

                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                aMap.clear();

                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                MessageUtils.showToast(getString(R.string.map_no_result));
            }
        } else if (errorCode == 27) {
            MessageUtils.showToast(getString(R.string.map_error_network));
        } else if (errorCode == 32) {
            MessageUtils.showToast(getString(R.string.map_error_key));
        } else {
            MessageUtils.showToast(getString(R.string.map_error_other) + errorCode);
        }
    }

    /**
     * 公交结果回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    /**
     * 步行结果回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Dismissed before the result is checked, so the spinner closes on success and on every
        // error code.
        dismissProgressDialog();

        try {
            // 0 is success. 27 shows the network message and 32 the key message; any other code,
            // say 30, shows the generic error text followed by 30.
            if (errorCode == 0) {
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    walkRouteResult = result;
                    // Only the first path is drawn.
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);

                    try {
                        if (aMap != null) {
                            aMap.clear();// 清理地图上的所有覆盖物
                        }
                    } catch (Exception e) {
                        // 忽略清理覆盖物时的异常
                    }

                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    // Moves the camera so the whole route fits on screen.
                    walkRouteOverlay.zoomToSpan();
                } else {
                    MessageUtils.showToast(getString(R.string.map_no_result));
                }
            } else if (errorCode == 27) {
                MessageUtils.showToast(getString(R.string.map_error_network));
            } else if (errorCode == 32) {
                MessageUtils.showToast(getString(R.string.map_error_key));
            } else {
                MessageUtils.showToast(getString(R.string.map_error_other) + errorCode);
            }
        } catch (Exception e) {
            // 忽略更新地图时的异常
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

}

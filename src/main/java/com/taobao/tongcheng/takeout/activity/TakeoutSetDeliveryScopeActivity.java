/*
 * Lets the user draw a delivery area as a closed polygon on an AMap map and hands it back to the
 * caller as a string of points. onCreate parses the "rule" extra into points through initData, and
 * then setUpMap picks a mode from how many points there are. With three or more points, they are
 * drawn read-only and onMapLoaded fits the camera to them. Otherwise, or after reset, the screen
 * is in editing mode (isReset true). Each camera stop stores the map centre in mTempPoint and
 * reverse-geocodes it into the address label, and the mark and clear buttons push or pop that
 * centre. save formats the points and returns them under "ar".
 */
package com.taobao.tongcheng.takeout.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.takeout.datalogic.RuleOutput;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.widget.TaocouponAlertDialog;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConfirmExitListener;
import unnamed.CancelExitListener;

/**
 * Acts as its own location source, location listener, camera listener and geocode listener, so
 * every map and location callback arrives on this one instance and shares its fields.
 */
public class TakeoutSetDeliveryScopeActivity extends BaseActivity implements
        AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
        LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = "TakeoutSetDeliveryScope";

    private MapView mMapView;
    private AMap mAmap;
    private OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    private GeocodeSearch mGeocoderSearch;
    /**
     * The one closed outline on the map; drawLines removes it and adds a new one after every
     * change to points.
     */
    Polyline lines;
    int lineColor;
    /**
     * points and marks are kept in step, so the marker at each index of marks sits at the point at
     * the same index of points; the clear button pops the last entry of both.
     */
    private LinkedList<LatLng> points = new LinkedList<LatLng>();
    private LinkedList<Marker> marks = new LinkedList<Marker>();

    private TextView mTvAddress;
    private Button mBtnClear;
    private Button mBtnMark;
    private Button mBtnReset;
    /**
     * Set only by onCameraChangeFinish, so it holds the centre from the latest camera stop.
     */
    private LatLng mTempPoint;// 中心点

    /**
     * True while the user is editing the area; save acts only in this mode, and doActionBack reads
     * it to decide how to leave.
     */
    private boolean isReset = false;
    private String areaRange;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // The hardware back key goes through the same path as the title back button, and the
            // key is always reported as handled.
            case KeyEvent.KEYCODE_BACK:
                doActionBack();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeout_activity_delivery_scope);
        // Reads the extras Bundle directly, so the intent must carry extras; a missing "rule"
        // value reaches initData as null and leaves points empty.
        RuleOutput ruleO = (RuleOutput) getIntent().getExtras().get("rule");
        long shopId = getIntent().getLongExtra("shopId", 0);
        // Must run before init, because setUpMap chooses read-only or editing mode from the size
        // of points.
        initData(ruleO, shopId);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        lineColor = getResources().getColor(R.color.blue);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mBtnClear = (Button) findViewById(R.id.btn_clear);
        mBtnMark = (Button) findViewById(R.id.btn_mark);
        mBtnReset = (Button) findViewById(R.id.btn_reset);
        // Keeps the centre target image above the map view, so it marks the spot the mark button
        // will record.
        findViewById(R.id.img_target).bringToFront();
        if (mAmap == null) {
            mAmap = mMapView.getMap();
            setUpMap();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops location updates and clears mListener whenever the screen is paused.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                doActionBack();
                break;
            case R.id.title_save:
                save();
                break;
            case R.id.btn_clear:
                // Does nothing when no point is marked, so getLast is never called on an empty
                // list.
                if (points.size() > 0) {
                    points.removeLast();
                    Marker marker = marks.getLast();
                    marker.remove();// clear
                    marks.removeLast();
                    drawLines();
                }

                break;
            case R.id.btn_mark:
                CameraPosition cameraPosition = mAmap.getCameraPosition();

                // Uses LatLng equality, so stopping twice on the same centre and pressing mark
                // again adds no duplicate point or marker.
                if (!points.contains(mTempPoint)) {
                    // 添加标示
                    Marker marker = mAmap
                            .addMarker(new MarkerOptions().position(mTempPoint));
                    marks.add(marker);
                    points.add(mTempPoint);
                    drawLines();
                }

                break;
            case R.id.btn_reset:
                reset();
                break;
            default:
                break;
        }
    }

    /**
     * Draws a path through every point and back to the first. For points A, B, C the outline is
     * A-B-C-A. With zero or one point, nothing is redrawn after the old outline is removed.
     */
    void drawLines() {
        if (lines != null) {
            lines.remove();
        }
        if (points.size() > 1) {
            lines = mAmap.addPolyline(new PolylineOptions().addAll(points)
                    .add(points.getFirst()).width(5).color(lineColor));
        }
    }

    private void setUpMap() {
        mAmap.setOnCameraChangeListener(this);// 设置变化监听
        mAmap.setOnMapLoadedListener(this);// 地图加载监听
        mGeocoderSearch = new GeocodeSearch(this);
        mGeocoderSearch.setOnGeocodeSearchListener(this);// 回调监听器
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeWidth(0);
        mAmap.setMyLocationStyle(myLocationStyle);

        mAmap.setLocationSource(this);// 设置定位监听
        mAmap.getUiSettings().setMyLocationButtonEnabled(true);
        // A stored area of at least three points opens in read-only mode with only the reset
        // button shown.
        if (points.size() >= 3) {
            Marker marker;
            for (LatLng point : points) {
                // 添加标示
                marker = mAmap.addMarker(new MarkerOptions().position(point));
                marks.add(marker);
            }
            drawLines();
            hideBootomButtons();
        } else {
            // Enabling the location layer makes the map call activate on this LocationSource,
            // which starts location updates.
            isReset = true;
            mAmap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        }
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // Looks up an address within 200 metres of the point, in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一参数表示一个Latlng，第二参数表示范围多少米，第三参数表示是火系坐标系还是GPS原生坐标系
        mGeocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 0 updates the label; other codes and incomplete results leave the
        // previous text in place.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress()
                        .getFormatAddress();
                // The label is hidden in read-only mode, so an address is shown only while
                // editing.
                if (mTvAddress.isShown()) {
                    mTvAddress.setText(addressName);
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onCameraChange(CameraPosition arg0) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Every pan or zoom that ends updates the candidate point and starts a new address lookup.
        mTempPoint = position.target;
        getAddress(new LatLonPoint(position.target.latitude,
                position.target.longitude));
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Passes the fix to the map's listener so it draws the location marker; after deactivate
        // mListener is null and fixes are dropped.
        if (mListener != null) {
            mListener.onLocationChanged(location);// 显示定位点
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // Creates the manager only once per activation, asking the "lbs" provider for updates at
        // most every 5000 ms or every 10 metres.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            /*
             * 第一个参数是定位provider，第二个参数时间最短是5000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
             */
            mAMapLocationManager.requestLocationUpdates(
                    "lbs", 5000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            // The manager is destroyed and then set to null, so the next activate creates a new
            // one.
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * 初始化数据
     */
    public void initData(RuleOutput ruleO, long shopId) {
        if (ruleO != null) {
            try {
                // Expects a JSON array of objects with "la" and "lo" numbers, for example
                // [{la:30.2,lo:120.1},...]; any parse error leaves points as they were before the
                // call.
                JSONArray pointArray = new JSONArray(
                        ruleO.getAreaRange());
                int len = pointArray.length();
                points.clear();
                // An array with fewer than three entries leaves points empty after the clear,
                // which makes the screen open in editing mode.
                if (len >= 3) {
                    LatLng tempPoint;
                    for (int i = 0; i < len; i++) {
                        JSONObject pointJson = pointArray
                                .getJSONObject(i);
                        double la = pointJson.getDouble("la");
                        double lo = pointJson.getDouble("lo");
                        tempPoint = new LatLng(la, lo);
                        points.add(tempPoint);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    public void doActionBack(){
        // Leaves at once when not editing, or when editing with no marked points.
        if (!isReset || (isReset && points.size() == 0)) {
            super.finish(true);
        } else if (points.size() > 0 && isReset) {
            // 弹框是否保存。
            TaocouponAlertDialog dialog = new TaocouponAlertDialog(this);
            dialog.setTitle(getString(R.string.dialog_title_text));
            dialog.setMessage(R.string.delivery_profile_not_save_msg);
            dialog.setPositiveButton(getString(R.string.action_positive),
                    new ConfirmExitListener(this));
            dialog.setNegativeButton(getString(R.string.action_negtive),
                    new CancelExitListener(this,dialog));
        }
    }
    
    void save(){
        // In read-only mode, save does nothing; the user must press reset first.
        if (isReset) {
            if (points.size() >= 3) {
                // For example, three marked points become
                // "[{la:..,lo:..},{la:..,lo:..},{la:..,lo:..}]", returned to the caller as the
                // "ar" extra.
                areaRange = buidStringScopePoints(points);
                Intent intent = new Intent(this, TakeoutRuleActivity.class);
                intent.putExtra("ar", areaRange);
                setResult(Activity.RESULT_OK, intent);
                // 关闭该界面
                finish();
            } else if (points.size() >= 0) {
                MessageUtils.showToast("请标记至少3个点组成配送区域！");
            }
        }
    }
    
    /**
     * 重置配送区域- 重新标点</br> 1.将LinkedList<LatLng> points;和 Marker</br>
     * 清空 2.重新显示如下跟地址UI
     */
    void reset() {
        // Drops every point, the outline and every marker, so the user starts the area from
        // scratch.
        points.clear();
        if (lines != null) {
            lines.remove();
        }
        if (marks != null && marks.size() > 0) {
            for (Marker marker : marks) {
                marker.remove();// clear
            }
            marks.clear();
        }
        // Shows the editing controls and enters editing mode, so save and the back dialog apply
        // again.
        showBootomButtons();
        isReset = true;
    }

    /**
     * 标点后结算配送区域字符串
     */
    public String buidStringScopePoints(LinkedList<LatLng> ps) {
        // Writes each point as {la:x,lo:y} followed by a comma. The org.json parser in initData
        // can read this form back, since it accepts unquoted names.
        StringBuilder array = new StringBuilder("[");
        for (LatLng latLng : ps) {
            array.append("{la:").append(latLng.latitude).append(",lo:")
                    .append(latLng.longitude).append("},");
        }
        // Removes the trailing comma. save only calls this with three or more points, so that
        // comma is always there.
        array.deleteCharAt(array.length() - 1);
        array.append("]");
        return array.toString();
    }

    /**
     * Read-only layout: INVISIBLE keeps the space of the address label and the mark and clear
     * buttons, while reset becomes the only action.
     */
    void hideBootomButtons() {
        mTvAddress.setVisibility(View.INVISIBLE);
        mBtnClear.setVisibility(View.INVISIBLE);
        mBtnMark.setVisibility(View.INVISIBLE);
        mBtnReset.setVisibility(View.VISIBLE);
    }

    void showBootomButtons() {
        mTvAddress.setVisibility(View.VISIBLE);
        mBtnClear.setVisibility(View.VISIBLE);
        mBtnMark.setVisibility(View.VISIBLE);
        // In editing mode, reset is GONE and takes no space.
        mBtnReset.setVisibility(View.GONE);
    }

    @Override
    public void onMapLoaded() {
        // Waits for the map to load before framing the stored area, so the bounds fit the actual
        // map size, with 10 pixels of padding.
        if (points.size() >= 3) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : points) {
                builder.include(latLng);
            }
            mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    builder.build(), 10));
        }
    }
}

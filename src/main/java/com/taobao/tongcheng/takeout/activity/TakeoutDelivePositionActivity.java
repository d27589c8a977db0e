/*
 * Shows an AMap map with one marker at the coordinates passed in the "posx" and "posy" extras, and
 * serves as the map's own location source. The MapView is forwarded each lifecycle callback it
 * needs (create, resume, pause, save state and destroy), with onCreate passing the saved state
 * before the map is first read. When the map calls activate, a LocationManagerProxy is created
 * that requests updates every 5000 ms or 10 m. deactivate, which also runs on every onPause,
 * removes those updates and drops the manager, so the next activate builds a new one.
 */
package com.taobao.tongcheng.takeout.activity;

import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;

import java.util.LinkedList;

public class TakeoutDelivePositionActivity extends BaseActivity
        implements AMapLocationListener, LocationSource {

    private static final String TAG = "TakeoutDelivePosition";

    private AMap mAmap;

    private LocationManagerProxy mAMapLocationManager;

    private MapView mMapView;

    /**
     * mPosx goes into LatLng's first argument, the latitude, and mPosy into the longitude; both
     * are 0 when the extra is missing.
     */
    private Double mPosx;

    private Double mPosy;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.takeout_activity_delivery_scope);
        this.mPosx = this.getIntent().getDoubleExtra("posx", 0);
        this.mPosy = this.getIntent().getDoubleExtra("posy", 0);
        this.mMapView = (MapView) this.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before init calls getMap.
        this.mMapView.onCreate(savedInstanceState);
        this.init();
    }

    private void init() {
        // Keeps the img_target overlay above the map view in the layout.
        this.findViewById(R.id.img_target).bringToFront();
        // The null check keeps setUpMap, and so the marker, from running more than once.
        if (this.mAmap == null) {
            this.mAmap = this.mMapView.getMap();
            this.setUpMap();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mMapView.onPause();
        // Stops location updates while the screen is not in front; the map calls activate again
        // when it needs them.
        this.deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mMapView.onDestroy();
    }

    private void setUpMap() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        // 将自定义的 myLocationStyle 对象添加到地图上
        myLocationStyle.strokeWidth(0);
        this.mAmap.setMyLocationStyle(myLocationStyle);
        this.mAmap.setLocationSource(this);//设置了定位的监听,这里要实现LocationSource接口
        this.mAmap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        // The only marker placed, at the coordinates passed in.
        Marker m = this.mAmap.addMarker(new MarkerOptions().position(
                new LatLng(this.mPosx, this.mPosy)));
        this.marks.add(m);
    }

    /**
     * Keeps each marker added in setUpMap.
     */
    private LinkedList<Marker> marks = new LinkedList<Marker>();

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {}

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
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The null check stops a second activate from creating a second manager and a duplicate
        // update request.
        if (this.mAMapLocationManager == null) {
            this.mAMapLocationManager = LocationManagerProxy.getInstance(this);
            /*
             * 第一个参数是定位provider，第二个参数是时间间隔(毫秒)，第三个参数是距离间隔(米)，第四个参数是定位监听者
             */
            this.mAMapLocationManager.requestLocationUpdates(
                    "lbs", 5000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        if (this.mAMapLocationManager != null) {
            this.mAMapLocationManager.removeUpdates(this);
            this.mAMapLocationManager.destory();
        }
        // Cleared whether or not a manager existed, so the next activate always starts fresh.
        this.mAMapLocationManager = null;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}

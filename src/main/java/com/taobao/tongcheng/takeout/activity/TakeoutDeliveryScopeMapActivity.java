/*
 * Builds one level's delivery polygon, one vertex per tap: the candidate vertex is the camera
 * target last reported by onCameraChangeFinish, read when mark is pressed. mPoints and mMarkers
 * change together, and after every change drawLines replaces the single outline polyline. When the
 * map finishes loading, an incoming outline of three or more vertices is framed on screen. The
 * activity forwards its create, resume, pause, save and destroy callbacks to the MapView.
 */
package com.taobao.tongcheng.takeout.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Draws the area of one delivery level on the map. Started by DeliveryScopeAdapter for request
 * 120 with "position" (1-based level) and "scopeList" (the level's vertices, may be null). The map
 * centre (under the crosshair) is added as a vertex with "mark", "clear" removes the last one;
 * "save" needs at least 3 vertices and returns RESULT_OK with the same "position" and the new
 * "scopeList".
 */
public class TakeoutDeliveryScopeMapActivity extends BaseActivity implements
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, View.OnClickListener {
    private static final String TAG = "TakeoutDeliveryScopeMap";

    private MapView mMapView;
    private AMap mAmap;
    private Polyline mLine;
    private int mLineColor;
    private int mPosition;
    /**
     * Null until the first camera move finishes; in that case mark reads the current camera
     * position instead.
     */
    private LatLng mCenter;
    /**
     * Vertex i here is drawn by marker i in mMarkers, and the two lists keep the same order. Clear
     * depends on this, because it pops the last item of both.
     */
    private final LinkedList<LatLng> mPoints = new LinkedList<LatLng>();
    private final LinkedList<Marker> mMarkers = new LinkedList<Marker>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeout_activity_delivery_scope_map);
        // A missing "position" defaults to level 1, which also selects the first line colour.
        mPosition = getIntent().getIntExtra("position", 1);
        // Unchecked cast of the extra to a list of LatLng. A null extra leaves the vertex list
        // empty.
        ArrayList<LatLng> scope = (ArrayList<LatLng>) getIntent().getSerializableExtra("scopeList");
        if (scope != null) {
            mPoints.addAll(scope);
        }
        // Each level has its own outline colour (levels 1..3).
        int colorRes = mPosition == 2 ? R.color.delivery_second_line_color
                : mPosition == 3 ? R.color.delivery_third_line_color : R.color.delivery_first_line_color;
        mLineColor = getResources().getColor(colorRes);

        mMapView = (MapView) findViewById(R.id.delivery_map);
        // The MapView needs its own onCreate with the saved state before getMap is called below.
        mMapView.onCreate(savedInstanceState);
        // Raises the crosshair view above the map so it stays visible on top of it.
        findViewById(R.id.delivery_center_point).bringToFront();
        findViewById(R.id.btn_delivery_mark).setOnClickListener(this);
        findViewById(R.id.btn_delivery_clear).setOnClickListener(this);
        findViewById(R.id.btn_delivery_save).setOnClickListener(this);

        mAmap = mMapView.getMap();
        mAmap.setOnCameraChangeListener(this);
        mAmap.setOnMapLoadedListener(this);
        // Recreates one marker per incoming vertex, in order, so mMarkers lines up with mPoints
        // from the start.
        for (LatLng point : mPoints) {
            mMarkers.add(mAmap.addMarker(new MarkerOptions().position(point)));
        }
        drawLines();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_delivery_mark) {
            LatLng point = mCenter;
            if (point == null) {
                CameraPosition camera = mAmap.getCameraPosition();
                point = camera == null ? null : camera.target;
            }
            // A point already in the list (by equals) is skipped, so pressing mark twice without
            // moving the map adds only one vertex.
            if (point != null && !mPoints.contains(point)) {
                mMarkers.add(mAmap.addMarker(new MarkerOptions().position(point)));
                mPoints.add(point);
                drawLines();
            }
        } else if (id == R.id.btn_delivery_clear) {
            if (!mPoints.isEmpty()) {
                mPoints.removeLast();
                // removeLast hands back the marker for the dropped vertex, and its remove() takes
                // it off the map.
                mMarkers.removeLast().remove();
                drawLines();
            }
        } else if (id == R.id.btn_delivery_save) {
            // Fewer than three vertices cannot enclose an area. Save stops here with a toast and
            // the screen stays open.
            if (mPoints.size() < 3) {
                MessageUtils.showToast("请标记至少3个点组成配送区域！");
                return;
            }
            Intent data = new Intent();
            data.putExtra("position", mPosition);
            // Sent as an ArrayList, the same type onCreate reads back when the screen is opened
            // again.
            data.putExtra("scopeList", new ArrayList<LatLng>(mPoints));
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /** Redraws the closed outline through the vertices (nothing with fewer than 2). */
    private void drawLines() {
        // The old polyline is removed first, so at most one outline is ever on the map.
        if (mLine != null) {
            mLine.remove();
            mLine = null;
        }
        if (mPoints.size() > 1) {
            // Adding the first vertex again closes the ring. For example, A, B, C is drawn as
            // A-B-C-A; with only A and B the line runs A-B-A.
            mLine = mAmap.addPolyline(new PolylineOptions().addAll(mPoints)
                    .add(mPoints.getFirst()).width(5).color(mLineColor));
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Only the final target of a gesture is stored; onCameraChange above ignores the positions
        // in between.
        mCenter = position.target;
    }

    @Override
    public void onMapLoaded() {
        // Framing has to wait for the map to finish loading. Fewer than three vertices leave the
        // camera where it is; otherwise the bounds of all vertices are shown with a padding of 10.
        if (mPoints.size() >= 3) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : mPoints) {
                builder.include(latLng);
            }
            mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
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

    @Override
    protected String getPageName() {
        return TAG;
    }
}

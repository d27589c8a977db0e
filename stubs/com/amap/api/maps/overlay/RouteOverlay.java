// Stand-in for the AMap SDK's route overlay base: draws a path as one polyline on the map and can
// move the camera so that the whole path fits.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {

    static final int SPAN_PADDING = 50;

    protected final Context context;
    protected final AMap map;
    private final List<LatLng> points = new ArrayList<LatLng>();
    private final int color;
    private Polyline polyline;

    RouteOverlay(Context context, AMap map, List<LatLonPoint> path, LatLonPoint start, LatLonPoint end, int color) {
        this.context = context;
        this.map = map;
        this.color = color;
        addPoint(start);
        if (path != null) {
            for (LatLonPoint p : path) {
                addPoint(p);
            }
        }
        addPoint(end);
    }

    private void addPoint(LatLonPoint p) {
        if (p == null) {
            return;
        }
        LatLng point = new LatLng(p.getLatitude(), p.getLongitude());
        if (points.isEmpty() || !points.get(points.size() - 1).equals(point)) {
            points.add(point);
        }
    }

    public void addToMap() {
        removeFromMap();
        polyline = map.addPolyline(new PolylineOptions().addAll(points).width(10f).color(color));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }
}

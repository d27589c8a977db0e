// Stand-in for the AMap SDK's driving route overlay: the drive path as a polyline on the map.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay extends RouteOverlay {

    static final int DRIVE_COLOR = 0xff537edc;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, path == null ? null : path.getPolyline(), start, end, DRIVE_COLOR);
    }
}

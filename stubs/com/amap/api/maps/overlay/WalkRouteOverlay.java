// Stand-in for the AMap SDK's walking route overlay: the walk path as a polyline on the map.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay extends RouteOverlay {

    static final int WALK_COLOR = 0xff6db74d;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, path == null ? null : path.getPolyline(), start, end, WALK_COLOR);
    }
}

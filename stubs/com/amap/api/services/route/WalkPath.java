// Stand-in for the AMap search SDK's walking path: straight line at walking speed (5 km/h).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class WalkPath extends Path {

    static final double WALK_SPEED_MPS = 5000.0 / 3600.0;

    public WalkPath(LatLonPoint from, LatLonPoint to) {
        super(from, to, WALK_SPEED_MPS);
    }
}

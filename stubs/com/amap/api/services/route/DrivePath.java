// Stand-in for the AMap search SDK's driving path: straight line at driving speed (40 km/h).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class DrivePath extends Path {

    static final double DRIVE_SPEED_MPS = 40000.0 / 3600.0;

    public DrivePath(LatLonPoint from, LatLonPoint to) {
        super(from, to, DRIVE_SPEED_MPS);
    }
}

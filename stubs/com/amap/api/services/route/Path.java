// Stand-in for the AMap search SDK's route path: a straight line between two points, its length from
// the haversine formula and its duration at a given speed.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Path {

    static final double EARTH_RADIUS_M = 6371000.0;

    private final List<LatLonPoint> polyline;
    private final float distance;
    private final long duration;

    Path(LatLonPoint from, LatLonPoint to, double metresPerSecond) {
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        points.add(from);
        points.add(to);
        this.polyline = Collections.unmodifiableList(points);
        double metres = haversine(from, to);
        this.distance = (float) metres;
        this.duration = Math.round(metres / metresPerSecond);
    }

    /** Great-circle distance in metres. */
    static double haversine(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** The points of the path, start first. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }

    /** Duration in seconds. */
    public long getDuration() {
        return duration;
    }
}

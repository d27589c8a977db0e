// Stand-in for the AMap SDK's camera move factory. A bounds move centres the map on the bounds and
// picks the zoom level at which the larger span fits (one 256-pixel world tile at zoom 0).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double latSpan = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
        double lngSpan = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);
        double span = Math.max(latSpan, lngSpan);
        float zoom = MAX_ZOOM;
        if (span > 0) {
            zoom = (float) Math.floor(Math.log(360.0 / span) / Math.log(2));
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), zoom));
    }
}

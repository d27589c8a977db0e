// Stand-in for the AMap SDK's my-location layer style: icon and circle stroke width.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private BitmapDescriptor icon;
    private float strokeWidth = 1f;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}

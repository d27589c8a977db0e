// Stand-in for the AMap location SDK's listener: android's LocationListener plus a callback for AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}

// Stand-in for the AMap location SDK's location fix: an android.location.Location with an error holder.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final AMapException exception;

    public AMapLocation(String provider) {
        this(provider, new AMapException(0));
    }

    public AMapLocation(String provider, AMapException exception) {
        super(provider);
        this.exception = exception;
    }

    public AMapException getAMapException() {
        return exception;
    }
}

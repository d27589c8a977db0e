// Stand-in for the AMap location SDK's location manager. No GPS or network positioning: each request
// delivers one AMapLocation on the main thread, with latitude/longitude from the system properties
// "amap.lat" / "amap.lng" (default 30.274, 120.155), unless the listener was removed first.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class LocationManagerProxy {

    public static final String LAT_PROPERTY = "amap.lat";
    public static final String LNG_PROPERTY = "amap.lng";
    static final double DEFAULT_LAT = 30.274;
    static final double DEFAULT_LNG = 120.155;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<AMapLocationListener> listeners = new HashSet<AMapLocationListener>();
    private boolean destroyed;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** The configured position: system properties "amap.lat" and "amap.lng", else the defaults. */
    public static double configuredLatitude() {
        return readDouble(LAT_PROPERTY, DEFAULT_LAT);
    }

    public static double configuredLongitude() {
        return readDouble(LNG_PROPERTY, DEFAULT_LNG);
    }

    private static double readDouble(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null || value.trim().length() == 0) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        request(provider, listener);
    }

    /**
     * minTime and minDistance are ignored here, so a positive interval still yields a single fix
     * rather than the repeated updates the SDK would keep sending.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        request(provider, listener);
    }

    private void request(final String provider, final AMapLocationListener listener) {
        if (listener == null || destroyed) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (destroyed || !listeners.contains(listener)) {
                        return;
                    }
                }
                AMapLocation location = new AMapLocation(provider == null ? "lbs" : provider);
                location.setLatitude(configuredLatitude());
                location.setLongitude(configuredLongitude());
                // The accuracy is always a fixed 30 metres, where the SDK reports the measured
                // accuracy of each fix.
                location.setAccuracy(30f);
                location.setTime(System.currentTimeMillis());
                listener.onLocationChanged(location);
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void destory() {
        destroy();
    }

    public void destroy() {
        synchronized (listeners) {
            listeners.clear();
            destroyed = true;
        }
    }
}

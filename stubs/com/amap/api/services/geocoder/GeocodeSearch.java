// Stand-in for the AMap search SDK's geocoder. No address service is asked: a reverse lookup
// answers with an address text built from the coordinates (e.g. "30.27400°N, 120.15500°E"),
// delivered to the listener on the main thread with code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(addressOf(query.getPoint())));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener l = listener;
                if (l != null) {
                    l.onRegeocodeSearched(result, 0);
                }
            }
        });
    }

    static String addressOf(LatLonPoint point) {
        if (point == null) {
            return null;
        }
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        return String.format(Locale.US, "%.5f°%s, %.5f°%s", Math.abs(lat), lat >= 0 ? "N" : "S",
                Math.abs(lng), lng >= 0 ? "E" : "W");
    }
}

/*
 * Receives AMap location results for LocationManager and drives its retry loop. A usable fix
 * cancels the timeout and asks the server for the city; a bad one retries or posts a failure
 * message to the owner's main-thread handler.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationCallbackAdapter implements AMapLocationListener {
	final LocationManager owner;

	LocationCallbackAdapter(LocationManager owner) {
		this.owner = owner;
	}

	/**
	 * The plain Android listener callbacks are empty; only the AMapLocation overload does work.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Updates stop on every result, so each request yields at most one handled fix.
		owner.stopLocationUpdates();
		// Results that arrive after the timeout task was cancelled, or with no task started, are
		// ignored.
		if (!owner.isTimeKillerCancelled()) {
			LogUtils.info("LocationManager", "LocationManager gdlocate status:"
					+ (amapLocation == null ? "-1" : amapLocation.getAMapException().getErrorCode()));

			// A fix counts only with error code 0 and both coordinates above 0.05, so a 0,0
			// reading is rejected.
			if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0
					&& amapLocation.getLatitude() > 0.05 && amapLocation.getLongitude() > 0.05) {
				owner.cancelTimeKiller();
				owner.retryCount = 0;
				LogUtils.debug("LocationManager", "LocationManager >> aliloc: " + amapLocation.getLongitude() + ","
						+ amapLocation.getLatitude());
				owner.requestCityByPosition(amapLocation.getLatitude(), amapLocation.getLongitude());

			} else {
				// 未超过重试次数时重新定位，否则通知定位失败
				if (owner.retryCount < 2) {
					owner.requestLocation();
				} else {
					owner.retryCount = 0;
					Message msg = owner.handler.obtainMessage();
					msg.obj = "定位失败";
					msg.arg1 = 1;
					owner.handler.sendMessage(msg);
				}

			}
		}
	}
}

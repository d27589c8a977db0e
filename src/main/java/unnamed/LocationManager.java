/*
 * Finds the device position with AMap, resolves it to a city through LocationBusiness, caches the
 * result in CityLocationStore, and tells observers whether locating succeeded. requestLocation
 * starts a fix and a 15-second timeout task; the adapter or the timeout then retries once or ends
 * the attempt. Outcomes arrive as messages on the main-thread handler, whose handleMessage stops
 * all work, shows any text, clears the locating flag and notifies observers with a Boolean.
 * retryCount and the locating flag are shared by the adapter, the timeout task and the handler.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.business.LocationBusiness;
import com.taobao.tongcheng.po.LocationPO;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.Observable;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 获取位置信息，可能是当前位置或者缓存的位置
 *
 */
public class LocationManager extends Observable implements android.os.Handler.Callback, IRemoteBusinessRequestListener {
	/**
	 * The current timeout task; replaced on each request and cancelled once a usable fix arrives.
	 */
	private AsyncTask<Void, Void, Void> timeKiller;

	/**
	 * True from requestLocation until finishLocating; the timeout acts only while it is set.
	 */
	private AtomicBoolean locating = new AtomicBoolean(false);
	/**
	 * Bound to the main looper, so handleMessage and observer notification run on the main thread
	 * whichever thread posted.
	 */
	Handler handler = new BaseHandler(Looper.getMainLooper(), this);

	private AMapLocationListener locationListener;
	private LocationManagerProxy locationProxy;

	/**
	 * Filled from storage on a background thread at construction and replaced by each successful
	 * lookup.
	 */
	private LocationHolder cachedLocation;
	private Context context;
	private LocationBusiness locationBusiness;

	public LocationManager(Context cxt) {
		locationListener = new LocationCallbackAdapter(this);
		context = cxt.getApplicationContext();

		loadCachedLocationInBackground();
	}

	private void loadCachedLocationInBackground() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				loadCachedLocation();
			}
		}).start();
	}

	/**
	 * Attempts made in the current locating round; reset to 0 on success or final failure.
	 */
	int retryCount = 0;

	final void requestLocation() {
		locating.set(true);
		// The timer starts before the request, so a silent provider still ends in a retry or
		// failure.
		startTimeKiller(15);
		try {
			if (locationProxy == null)
				locationProxy = LocationManagerProxy.getInstance(context);

			retryCount++;
			locationProxy.requestLocationData("lbs", -1, 15, locationListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void stopLocationUpdates() {
		if (locationProxy != null) {
			locationProxy.removeUpdates(locationListener);
			locationProxy.destroy();
			locationProxy = null;
		}
	}

	/**
	 * Cancels any previous task first, so only one timeout is live. The loop sleeps one second per
	 * step and checks for cancellation, so a cancel stops it within about a second.
	 */
	private void startTimeKiller(final int seconds) {
		cancelTimeKiller();

		timeKiller = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				for (int i = 0; i < seconds; i++) {
					if (this.isCancelled())
						break;
					SystemClock.sleep(1000);
				}
				return null;
			}

			protected void onCancelled() {
			}

			@Override
			protected void onPostExecute(Void result) {
				// Fires only if not cancelled and still locating. It applies the adapter's
				// two-attempt limit but reports failure straight to observers, with no message
				// shown.
				if (!isCancelled() && locating.get()) {
					LogUtils.debug("LocationManager", "LocationManager >> time out!");
					stopLocationUpdates();
					if (retryCount < 2) {
						requestLocation();
					} else {
						retryCount = 0;
						finishLocating(1);
					}
				}
			}
		};
		LogUtils.debug("LocationManager", "TimeKiller >> start!");
		timeKiller.execute((Void) null, (Void) null);
	}

	final synchronized void cancelTimeKiller() {
		if (timeKiller != null) {
			timeKiller.cancel(true);

			LogUtils.debug("LocationManager", "TimeKiller >> canceled!");
		}
	}

	/**
	 * Returns true when no task exists, so the adapter ignores results that arrive without a
	 * timer.
	 */
	final synchronized boolean isTimeKillerCancelled() {
		boolean status = true;
		if (timeKiller != null) {
			LogUtils.debug("LocationManager", "TimeKiller >> canceled=" + timeKiller.isCancelled());
			status = timeKiller.isCancelled();
		}

		return status;
	}

	private void loadCachedLocation() {
		cachedLocation = CityLocationStore.getInstance().loadLocation();
	}

	// 清除正在定位的标志位
	private synchronized void clearLocatingFlag() {
		locating.set(false);
	}

	final void requestCityByPosition(double latitude, double longitude) {
		LogUtils.debug("LocationManager", "LocationManager >> mtop GetCityList:" + latitude + "," + longitude);

		locationBusiness = new LocationBusiness();
		locationBusiness.setRemoteBusinessRequestListener(this);
		// Longitude is passed before latitude.
		locationBusiness.getAddressByPosxy(String.valueOf(longitude), String.valueOf(latitude));
	}

	@Override
	public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
		Message msg = handler.obtainMessage();
		msg.arg1 = 1;
		msg.obj = "暂时无法获取您的当前准确位置信息";
		handler.sendMessage(msg);
	}

	/**
	 * A non-null result is cached with a fresh timestamp and persisted before success is posted; a
	 * null result is reported as a failure with a message.
	 */
	@Override
	public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
		LocationPO city = (LocationPO) data;
		Message msg = handler.obtainMessage();
		if (city != null) {

			cachedLocation = new LocationHolder(city);

			cachedLocation.setLatitude(city.getLatitude());
			cachedLocation.setLongitude(city.getLongitude());
			cachedLocation.setTimeStamp(System.currentTimeMillis());

			CityLocationStore
					.getInstance()
					.saveLocation(cachedLocation);

			msg.arg1 = 0;
			msg.obj = null;
		} else {
			msg.arg1 = 1;
			msg.obj = "暂时无法获取您的当前准确位置信息";
		}
		handler.sendMessage(msg);
	}

	public void stopLocating() {
		if (locationBusiness != null) {
			locationBusiness.setRemoteBusinessRequestListener(null);
			locationBusiness.destroy();
		}
		stopLocationUpdates();
	}

	/**
	 * Handles both success and failure; arg1 of 1 means failure.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		stopLocating();
		if (msg.obj != null)
			MessageUtils.showMessage(msg.obj.toString());
		finishLocating(msg.arg1);
		return true;
	}

	/**
	 * Observers receive Boolean true unless isFailed is 1.
	 */
	private void finishLocating(int isFailed) {
		clearLocatingFlag();
		setChanged();
		notifyObservers(!(isFailed == 1));
	}
}

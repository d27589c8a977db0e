/*
 * Static helpers the screens share for formatting durations and money, reading device state such
 * as network, SDK level and running services, and building image urls. The only shared state is
 * one static wake lock: acquireWakeLock makes and takes it when none is held, and releaseWakeLock
 * lets it go, so the two calls are meant to pair up.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.taobao.tongcheng.TaoCouponApplication;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CommonUtils{
	private static PowerManager.WakeLock wakeLock;
	
	/**
	 * Integer division drops the millisecond remainder, e.g. 59999 ms becomes 59 s and shows as
	 * "00分钟".
	 */
	public static String formatDurationMillis(long durationInMillis){
		long durationInSeconds = durationInMillis / 1000;
		return CommonUtils.formatDuration(durationInSeconds);
	}
	
	/**
	 * Seconds are dropped; days and hours appear only when above zero, minutes always, so 90061 s
	 * gives "01天01小时01分钟" and 59 s gives "00分钟".
	 */
	public static String formatDuration(long durationInSeconds){
		int day = (int)(durationInSeconds/(24*3600)); 
		int hour = (int)(durationInSeconds%(24*3600)/3600); 
		int minute = (int)(durationInSeconds%3600/60);
		DecimalFormat df = new DecimalFormat("00");
		String dayFormat = "";
		if(day > 0)
		{
			dayFormat = df.format(day)+"天";
		}
		String hourFormat = "";
		if(hour > 0)
			hourFormat = df.format(hour)+"小时";
		
		String minuteFormat = df.format(minute)+"分钟";
		
		return dayFormat + hourFormat + minuteFormat;
		
	}
	
	/**
	 * 返回 0:无网络 1:wifi 2:gprs
	 * @param mContext
	 * @return
	 */
	public static int getNetworkType(Context mContext) {
		// Wi-Fi is checked first, so a device with both Wi-Fi and mobile connected reports 1.
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netWorkInfo != null && netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
			return 1;
		}
		netWorkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netWorkInfo != null && netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
			return 2;
		}
		return 0;
	}
	
	public static Long yuanToFen(double targetYuan)
	{
	    DecimalFormat df = new DecimalFormat("0");
	    // Rounds to whole fen, e.g. 1.5 yuan gives 150; the pattern has no grouping separator, so
	    // the text parses back with Long.valueOf.
	    return Long.valueOf(df.format(targetYuan*100));
	}

	/**
	 * 检查当前版本是否满足指定版本
	 * 
	 * @param VersionCode
	 * @return
	 */
	public static boolean isSdkAtLeast(int VersionCode) {
		int currentVersion = Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;
	}
	
	public static PowerManager.WakeLock acquireWakeLock(Context context){
		// A new lock is made only when none is held; a held lock is returned without another
		// acquire, so its count stays at one.
		if(wakeLock == null || !wakeLock.isHeld()){
			PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ddmai");
			wakeLock.setReferenceCounted(true);
			wakeLock.acquire();
		}
		return wakeLock;
	}
	
	public static void releaseWakeLock(Context context)
	{
		if(wakeLock != null && wakeLock.isHeld())
        {
          // One release undoes the single acquire, so the next acquireWakeLock builds a fresh
          // lock.
          wakeLock.release();
        }
	}
	
	/**
	 * 获取商品头像，如果是淘宝url，返回标准大小的图片
	 * 
	 * @param url
	 * @return
	 */
	public static String appendImageSize(String url, int size) {
		String _url = "";
		// Null or empty gives "", a non-CDN url comes back untouched, and a CDN url is trimmed and
		// gets a square suffix, e.g. size 120 appends "_120x120.jpg".
		if(StringUtils.isEmpty(url)){
			return _url;
		}else if(!AppConfig.isTaobaoUrl(url)){
			LogUtils.warn("TaoSdk.ImgPool", "url is not cdn " + url);
			_url = url;
		}else{
			_url = url.trim();
			_url += "_"+size+"x"+size+".jpg";
		}
		return _url;
	}
	
	public static boolean getBooleanExtra(Intent data, String extraKey){
		if(data!=null){
			return data.getBooleanExtra(extraKey, false);
		}else{
			return false;
		}
	}
	
	public static String defaultIfEmptyError(String err){
		return TextUtils.isEmpty(err) ? "系统错误，请稍候再试。" : err;
	}
	
	
	/**
	 * 判断指定类名的服务是否正在运行
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(String className) {
		//获取activitymanager
		ActivityManager activityManager = (ActivityManager) TaoCouponApplication.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		//获取所有正在运行的service
		List<ActivityManager.RunningServiceInfo> mServiceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		
		if(CollectionUtils.isNotEmpty(mServiceList)){
			for (int i = 0; i < mServiceList.size(); i++) {
				// Compares against the full class name of each running service, so the caller
				// passes the qualified name.
				if (className.equals(mServiceList.get(i).service.getClassName()) == true) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static String urlEncode(String desc,String encode){
		String url = desc;
		try {
			// On an unsupported encoding the exception is printed and the input comes back
			// unencoded.
			url = URLEncoder.encode(url,encode);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}	
}

/*
 * Holds a LocationPO given at construction, plus a longitude, a latitude and a timestamp set
 * through separate setters. The coordinates start at 0.0 and timeStamp at 0 until they are set.
 */
package unnamed;

import com.taobao.tongcheng.po.LocationPO;

public class LocationHolder {
	private LocationPO location;
	private double longitude;
	private double latitude;
	private long timeStamp = 0;
	
	public LocationHolder(LocationPO loc){
		location = loc;
	}
	
	public void setLongitude(double lg){
		longitude = lg;
	}
	
	public void setLatitude(double lt){
		latitude = lt;
	}
	
	public void setTimeStamp(long time){
		timeStamp = time;
	}
}

/*
 * Request parameters for the activity-info call. Banner type, city ids, client version,
 * coordinates and nickname are added on top of the AppApiData api name, version and ecode flag.
 * Every field starts null except bannerType, which defaults to DD_TAOCOUPON.
 */
package com.taobao.tongcheng.business;

import com.taobao.tongcheng.connect.AppApiData;

public class ActsApiData extends AppApiData {
	
	public static final String DD_TAOCOUPON = "dd-taocoupon";
	
	private String bannerType = DD_TAOCOUPON;

	/**
	 * Integer and Double are boxed so an unset value stays null rather than becoming 0.
	 */
	private Integer gpsCity = null;
	
	private Integer useCity = null;
	
	private String clientVersion = null;
	
	private Double lon = null;
	
	private Double lat = null;
	
	private String userNick = null;
	
	/**
	 * The three arguments pass straight to AppApiData, and no field of this class is set here.
	 */
	public ActsApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public String getBannerType() {
		return bannerType;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public Integer getGpsCity() {
		return gpsCity;
	}

	public void setGpsCity(Integer gpsCity) {
		this.gpsCity = gpsCity;
	}

	public Integer getUseCity() {
		return useCity;
	}

	public void setUseCity(Integer useCity) {
		this.useCity = useCity;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}
}

/*
 * Serializable answer of the coordinates lookup, holding latitude and longitude as primitive
 * doubles.
 */
package com.taobao.tongcheng.po;

import java.io.Serializable;

/**
 * Answer of the address-by-coordinates call: the resolved position.
 */
public class LocationPO implements Serializable {

	private static final long serialVersionUID = 1L;

	// 纬度
	private double latitude;
	// 经度
	private double longitude;

	/**
	 * Primitive fields default to 0.0, so a position that was never set reads as 0,0, not null.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}

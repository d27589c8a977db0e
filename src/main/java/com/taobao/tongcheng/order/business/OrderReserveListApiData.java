/*
 * Parameter holder for a reserve-order list query: a store id plus start and end times. All three
 * are plain strings, kept exactly as the caller sets them.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Reserve order list request of one store for a time range.
 */
public class OrderReserveListApiData extends AppApiData {

	// 门店id
	private String localstoreId;
	// 预定开始时间
	private String reserveStartTime;
	// 预定结束时间
	private String reserveEndTime;

	/**
	 * The call name, version and ecode flag go to AppApiData unchanged.
	 */
	public OrderReserveListApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public String getLocalstoreId() {
		return localstoreId;
	}

	public void setLocalstoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}

	public String getReserveStartTime() {
		return reserveStartTime;
	}

	/**
	 * The time is not parsed or checked here, and nothing checks that start comes before end.
	 */
	public void setReserveStartTime(String reserveStartTime) {
		this.reserveStartTime = reserveStartTime;
	}

	public String getReserveEndTime() {
		return reserveEndTime;
	}

	public void setReserveEndTime(String reserveEndTime) {
		this.reserveEndTime = reserveEndTime;
	}
}

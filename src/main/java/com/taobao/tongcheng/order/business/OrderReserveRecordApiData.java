/*
 * Parameter holder for the reservation-record query: a store id and a date range. All of them are
 * strings that stay null until set.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request for the days of a range that have reservations.
 */
public class OrderReserveRecordApiData extends AppApiData {

	// 门店id
	private String localstoreId;
	// 开始日期
	private String startTime;
	// 结束日期
	private String endTime;

	public OrderReserveRecordApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public String getLocalstoreId() {
		return localstoreId;
	}

	public void setLocalstoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * The date string is stored without parsing, so its format must already be what the service
	 * expects.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}

package com.taobao.tongcheng.check.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Shop info and finance requests; the finance-by-time call sets the time range.
 */
public class ShopApiData extends AppApiData {

	// 开始时间
	private Long startTime;
	// 结束时间
	private Long endTime;

	public ShopApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}

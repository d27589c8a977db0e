package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Business data request (dine-in and takeout totals): the shop ids and the date range.
 */
public class OrderBusinessDataApiData extends AppApiData {

	// 店铺id，逗号分隔
	private String shopIds;
	// 起始日期
	private String fromDate;
	// 结束日期
	private String toDate;

	public OrderBusinessDataApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public String getShopIds() {
		return shopIds;
	}

	public void setShopIds(String shopIds) {
		this.shopIds = shopIds;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
}

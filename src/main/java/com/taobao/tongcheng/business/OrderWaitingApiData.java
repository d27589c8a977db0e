/*
 * Request parameters that add a nullable shopId to the AppApiData api name, version and ecode
 * flag.
 */
package com.taobao.tongcheng.business;

import com.taobao.tongcheng.connect.AppApiData;

public class OrderWaitingApiData extends AppApiData {
	
	private Long shopId;
	
	public OrderWaitingApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}
	
	public Long getShopId() {
		return shopId;
	}
	
	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}
}

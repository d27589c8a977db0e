package com.taobao.tongcheng.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request for the app access token. The API name, version and ecode flag are set by the caller.
 */
public class AppTokenApiData extends AppApiData {

	// 用户名
	private String key;

	public AppTokenApiData() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}

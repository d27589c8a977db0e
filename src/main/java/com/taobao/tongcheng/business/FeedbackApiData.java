package com.taobao.tongcheng.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * User feedback request. FeedbackBusiness sets the API name, version and ecode flag.
 */
public class FeedbackApiData extends AppApiData {

	// 反馈内容
	private String content;
	// 客户端类型
	private String appType;
	// 客户端及设备信息
	private String appInfo;

	public FeedbackApiData() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}
}

package com.taobao.tongcheng.message.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * API request data that adds a nullable user id to the name, version and session flag held by
 * AppApiData.
 */
public class MessageNewApiData extends AppApiData {

	private Long userId; 
	
	public MessageNewApiData(String apiName, String apiVersion,
			boolean isNeedSession) {
		super(apiName, apiVersion, isNeedSession);
		
	}
	
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}

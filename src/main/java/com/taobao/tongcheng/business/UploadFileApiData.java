/*
 * Request parameters that add an access token to AppApiData.
 */
package com.taobao.tongcheng.business;

import com.taobao.tongcheng.connect.AppApiData;

public class UploadFileApiData extends AppApiData {

	private	String	accessToken;
	
	public UploadFileApiData(String apiName, String version, boolean needEcode) {
		super(apiName, version, needEcode);
	}
	
	/**
	 * 获取上传文件token
	 */
	public String getFileToken() {			
		// The getter and setter names differ, but both read and write the same accessToken field.
		return accessToken;
	}
	
	public void setAccessToken(String filetoken) {
		this.accessToken = filetoken;
	}
	
}

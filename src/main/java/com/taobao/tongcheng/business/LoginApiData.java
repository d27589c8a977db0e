/*
 * Holds the fields of a login request on top of the API name, version and ecode flag kept by
 * AppApiData; each caller sets only the fields its login step needs.
 */
package com.taobao.tongcheng.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields for first login and auto login. Fields left null are not sent.
 */
public class LoginApiData extends AppApiData {

	private String username;
	// 加密后的密码
	private String password;
	private String checkCode;
	private String checkCodeId;
	private String token;
	private String topToken;
	private String appKey;

	/**
	 * All three arguments go straight to AppApiData; no login field is set here, so each one
	 * starts null.
	 */
	public LoginApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stores the value as given and does no encryption, so the caller must pass the password
	 * already encrypted.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getCheckCodeId() {
		return checkCodeId;
	}

	public void setCheckCodeId(String checkCodeId) {
		this.checkCodeId = checkCodeId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTopToken() {
		return topToken;
	}

	public void setTopToken(String topToken) {
		this.topToken = topToken;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}

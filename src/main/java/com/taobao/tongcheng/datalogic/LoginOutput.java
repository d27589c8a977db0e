/*
 * Carries the server's login answer as plain string fields, each null until set. One class serves
 * the login, check-code and timestamp answers, so a caller reads only the fields its answer fills.
 */
package com.taobao.tongcheng.datalogic;

import java.io.Serializable;

/**
 * Login answer: session (sid, ecode, topSession), user (nick, userId, token), server login time
 * in seconds; the check-code answer fills checkCodeUrl and checkCodeId, the timestamp answer
 * fills timeStamp.
 */
public class LoginOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sid;
	private String ecode;
	private String topSession;
	private String nick;
	private String userId;
	private String token;
	// 服务器登录时间（秒）
	private String logintime;
	private String checkCodeUrl;
	private String checkCodeId;
	// 服务器时间戳
	private String timeStamp;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public String getTopSession() {
		return topSession;
	}

	public void setTopSession(String topSession) {
		this.topSession = topSession;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Returns the login time as text in seconds, so callers must parse it and multiply by 1000
	 * before comparing it with System.currentTimeMillis(); for example "12" becomes 12000 ms.
	 */
	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public String getCheckCodeUrl() {
		return checkCodeUrl;
	}

	public void setCheckCodeUrl(String checkCodeUrl) {
		this.checkCodeUrl = checkCodeUrl;
	}

	/**
	 * checkCodeId arrives with checkCodeUrl in a check-code answer; LoginApiData has a field of
	 * the same name for the next request.
	 */
	public String getCheckCodeId() {
		return checkCodeId;
	}

	public void setCheckCodeId(String checkCodeId) {
		this.checkCodeId = checkCodeId;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}

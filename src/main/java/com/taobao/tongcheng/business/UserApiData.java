/*
 * Request parameters that add a user id, defaulting to 0, to AppApiData.
 */
package com.taobao.tongcheng.business;

import com.taobao.tongcheng.connect.AppApiData;

public class UserApiData extends AppApiData {
	/**
	 * A primitive long, so an unset uid is 0 rather than null.
	 */
	private long uid = 0l;

	public UserApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}

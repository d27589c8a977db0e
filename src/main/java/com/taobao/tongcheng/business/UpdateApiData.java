package com.taobao.tongcheng.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Update check request: the client type and the installed app version (a request field, apart
 * from the API VERSION).
 */
public class UpdateApiData extends AppApiData {

	private String clientType;
	private String version;

	public UpdateApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}

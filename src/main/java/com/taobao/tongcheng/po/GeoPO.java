package com.taobao.tongcheng.po;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request of the address-by-coordinates call; LocationBusiness sets the API name and version.
 */
public class GeoPO extends AppApiData {

	// 经度
	private String posx;
	// 纬度
	private String posy;

	public GeoPO() {
	}

	public String getPosx() {
		return posx;
	}

	public void setPosx(String posx) {
		this.posx = posx;
	}

	public String getPosy() {
		return posy;
	}

	public void setPosy(String posy) {
		this.posy = posy;
	}
}

package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

/**
 * Shop rule answer. areaRange is the delivery polygon as a JSON array of {la, lo} points.
 */
public class RuleOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// 配送范围
	private String areaRange;

	public String getAreaRange() {
		return areaRange;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}
}

/*
 * Serializable holder for one announcement row. Every field is a string, including the id and both
 * times, so no parsing or validation happens here.
 */
package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

/**
 * One store announcement (promotion): id, validity range and text.
 */
public class CouponOutput implements Serializable {

	/**
	 * A fixed serialVersionUID keeps saved or passed instances readable after edits that keep the
	 * same fields.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String startTime;
	private String endTime;
	/**
	 * The descinfo text is stored as received.
	 */
	private String descinfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDescinfo() {
		return descinfo;
	}

	public void setDescinfo(String descinfo) {
		this.descinfo = descinfo;
	}
}

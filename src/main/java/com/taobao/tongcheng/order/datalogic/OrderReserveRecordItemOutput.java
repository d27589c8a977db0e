package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

/**
 * One day of the reserve record: the date and whether it has reservations (status "1").
 */
public class OrderReserveRecordItemOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// 日期
	private String date;
	// 1有预定
	private String status;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

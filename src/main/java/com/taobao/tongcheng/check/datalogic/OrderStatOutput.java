package com.taobao.tongcheng.check.datalogic;

import java.io.Serializable;

/**
 * Pay status of a cash order; "1" means paid.
 */
public class OrderStatOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	private String payStatus;

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
}

/*
 * Holds a refund result as a status int and a message. isSuccess starts at -1 and keeps that value
 * until setIsSuccess is called.
 */
package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

public class OrderReverseRefundOutput implements Serializable{
	
	private int isSuccess = -1;
	
	private String reMessage = "";

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getReMessage() {
		return reMessage;
	}

	public void setReMessage(String reMessage) {
		this.reMessage = reMessage;
	}
	
	
}

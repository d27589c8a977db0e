/*
 * Holds counts of new payed, refund and unconfirmed orders, each with its own status flag.
 * PullingMessageService.setNotifyInfo acts on an order kind only when that kind's status equals 1
 * and its count is above zero.
 */
package com.taobao.tongcheng.message.datalogic;

public class MessageNewOutput {

	private int payedOrder;
	private int refundOrder;
	private int unConfirmOrder;
	/**
	 * For example, unConfirmOrder = 3 with unConfirmOrderStatus = 0 raises nothing, because the
	 * status must be exactly 1.
	 */
	private int unConfirmOrderStatus;
	private int refundOrderStatus;
	private int payedOrderStatus;
	
	
	public int getUnConfirmOrderStatus() {
		return unConfirmOrderStatus;
	}
	public void setUnConfirmOrderStatus(int unConfirmOrderStatus) {
		this.unConfirmOrderStatus = unConfirmOrderStatus;
	}
	public int getRefundOrderStatus() {
		return refundOrderStatus;
	}
	public void setRefundOrderStatus(int refundOrderStatus) {
		this.refundOrderStatus = refundOrderStatus;
	}
	public int getPayedOrderStatus() {
		return payedOrderStatus;
	}
	public void setPayedOrderStatus(int payedOrderStatus) {
		this.payedOrderStatus = payedOrderStatus;
	}
	public int getUnConfirmOrder() {
		return unConfirmOrder;
	}
	public void setUnConfirmOrder(int unConfirmOrder) {
		this.unConfirmOrder = unConfirmOrder;
	}
	public int getRefundOrder() {
		return refundOrder;
	}
	public void setRefundOrder(int refundOrder) {
		this.refundOrder = refundOrder;
	}
	public int getPayedOrder() {
		return payedOrder;
	}
	public void setPayedOrder(int payedOrder) {
		this.payedOrder = payedOrder;
	}
}

/*
 * Serializable set of order business figures kept as numeric strings: order count, paid and
 * ordered amounts, e-vouchers sold and consumed, and reservations. Every field defaults to "0", so
 * a figure that is never set reads as zero rather than null. Setters store whatever string they
 * get, including null or non-numeric text.
 */
package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

public class OrderBusinessDataOutput implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it makes earlier serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -2741085658759614365L;
	private String ordersNum = "0";/*订单总数*/
	/**
	 * Amount fields hold whole fen, not yuan: a value of "1250" means 12.50 yuan, so displaying
	 * one requires dividing by 100.
	 */
	private String alipaySuccessPrice = "0";/*已付款支付宝金额，单位分*/
	
	private String ordersGmv = "0";/*下单总金额，单位分*/
	/**
	 * Each count field pairs with the amount field below it, such as soldEvoucherCount with
	 * soldEvoucherAmount; nothing here keeps the two consistent.
	 */
	private String soldEvoucherCount = "0";/*出售的电子抵价券数量*/
	private String soldEvoucherAmount = "0";/*出售的电子抵价券金额，单位分*/
	private String useEvoucherCount = "0";/*消费的电子抵价券数量*/
	private String useEvoucherAmount = "0";/*消费的电子抵价券金额，单位分*/
	private String reserverCount = "0";/*预约数*/
	private String reserverAmount = "0";/*预约金额，单位分*/
	
	public String getOrdersNum() {
		return ordersNum;
	}
	public void setOrdersNum(String ordersNum) {
		this.ordersNum = ordersNum;
	}
	public String getAlipaySuccessPrice() {
		return alipaySuccessPrice;
	}
	public void setAlipaySuccessPrice(String alipaySuccessPrice) {
		this.alipaySuccessPrice = alipaySuccessPrice;
	}
	public String getOrdersGmv() {
		return ordersGmv;
	}
	public void setOrdersGmv(String ordersGmv) {
		this.ordersGmv = ordersGmv;
	}
	public String getSoldEvoucherCount() {
		return soldEvoucherCount;
	}
	public void setSoldEvoucherCount(String soldEvoucherCount) {
		this.soldEvoucherCount = soldEvoucherCount;
	}
	public String getSoldEvoucherAmount() {
		return soldEvoucherAmount;
	}
	public void setSoldEvoucherAmount(String soldEvoucherAmount) {
		this.soldEvoucherAmount = soldEvoucherAmount;
	}
	public String getUseEvoucherCount() {
		return useEvoucherCount;
	}
	public void setUseEvoucherCount(String useEvoucherCount) {
		this.useEvoucherCount = useEvoucherCount;
	}
	public String getUseEvoucherAmount() {
		return useEvoucherAmount;
	}
	public void setUseEvoucherAmount(String useEvoucherAmount) {
		this.useEvoucherAmount = useEvoucherAmount;
	}
	public String getReserverCount() {
		return reserverCount;
	}
	public void setReserverCount(String reserverCount) {
		this.reserverCount = reserverCount;
	}
	public String getReserverAmount() {
		return reserverAmount;
	}
	public void setReserverAmount(String reserverAmount) {
		this.reserverAmount = reserverAmount;
	}
}

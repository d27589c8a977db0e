/*
 * Holds the payment-side details of an order as plain strings: paging limit and offset, order
 * number, evoucher price, deposit, origin type, table and device. Every field starts empty and
 * every getter returns the stored text as is. Unlike OrderOutput, no amount here is divided by 100
 * or defaulted to "0".
 */
package com.taobao.tongcheng.check.datalogic;

public class OrderPayOutput {
	private String limit = "";
	private String offset = "";
	private String orderNo = "";
	private String evoucherPrice = "";
	private String deposit = "";
	private String fromType = "";
	private String tableId = "";
	private String device = "";

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Returned unscaled, so an empty value comes back as an empty string rather than "0" or
	 * "0.00".
	 */
	public String getEvoucherPrice() {
		return evoucherPrice;
	}

	public void setEvoucherPrice(String evoucherPrice) {
		this.evoucherPrice = evoucherPrice;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

}

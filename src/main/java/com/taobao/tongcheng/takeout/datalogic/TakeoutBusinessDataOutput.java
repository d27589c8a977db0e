/*
 * Holds one period's takeout business summary: order counts as ints and money amounts as
 * preformatted strings, which no method here parses or adds up. Each field is public and also has
 * a plain getter and setter, and no method reads another field, so the totals stay whatever the
 * caller stored.
 */
package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

public class TakeoutBusinessDataOutput implements Serializable{
	
	/**
	 * Changing this id makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 8495094290271843963L;
	public int ordersNum = 0;
	public int alipayOrdersNum = 0;
	public int cashOrdersNum = 0;
	public int successOrdersNum = 0;
	/**
	 * Amounts start as an empty string rather than "0", so an amount that was never set shows as
	 * blank.
	 */
	public String alipaySuccessPrice = "";
	public String alipayPrice = "";
	public String cashPrice = "";
	public String totalPrice = "";
	public String orderDate = "";

	public int getOrdersNum() {
		return ordersNum;
	}
	/**
	 * The Integer overloads unbox their argument, so passing null throws NullPointerException; an
	 * int argument binds to the matching int overload further down instead.
	 */
	public void setOrdersNum(Integer ordersNum) {
		this.ordersNum = ordersNum;
	}
	public int getAlipayOrdersNum() {
		return alipayOrdersNum;
	}
	public void setAlipayOrdersNum(Integer alipayOrdersNum) {
		this.alipayOrdersNum = alipayOrdersNum;
	}
	public int getCashOrdersNum() {
		return cashOrdersNum;
	}
	public void setCashOrdersNum(Integer cashOrdersNum) {
		this.cashOrdersNum = cashOrdersNum;
	}
	public int getSuccessOrdersNum() {
		return successOrdersNum;
	}
	public void setSuccessOrdersNum(Integer successOrdersNum) {
		this.successOrdersNum = successOrdersNum;
	}
	public String getAlipaySuccessPrice() {
		return alipaySuccessPrice;
	}
	public void setAlipaySuccessPrice(String alipaySuccessPrice) {
		this.alipaySuccessPrice = alipaySuccessPrice;
	}
	public String getAlipayPrice() {
		return alipayPrice;
	}
	public void setAlipayPrice(String alipayPrice) {
		this.alipayPrice = alipayPrice;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getCashPrice() {
		return cashPrice;
	}
	public void setCashPrice(String cashPrice) {
		this.cashPrice = cashPrice;
	}
	public void setOrdersNum(int ordersNum) {
		this.ordersNum = ordersNum;
	}
	public void setAlipayOrdersNum(int alipayOrdersNum) {
		this.alipayOrdersNum = alipayOrdersNum;
	}
	public void setCashOrdersNum(int cashOrdersNum) {
		this.cashOrdersNum = cashOrdersNum;
	}
	public void setSuccessOrdersNum(int successOrdersNum) {
		this.successOrdersNum = successOrdersNum;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
}

/*
 * Holds one page of OrderCashOutput orders together with the overall total as a string, which
 * starts empty.
 */
package com.taobao.tongcheng.order.datalogic;

import java.util.ArrayList;

/**
 * 订单数据列表逻辑输出
 * 
 */
public class OrderCashListOutput {
	/**
	 * 订单列表
	 **/
	private ArrayList<OrderCashOutput> list = new ArrayList<OrderCashOutput>();
	/**
	 * 总数
	 **/
	private String total = "";

	/**
	 * Stores the caller's list itself, not a copy; passing null makes getList return null.
	 */
	public void setList(ArrayList<OrderCashOutput> orders) {
		this.list = orders;
	}

	public ArrayList<OrderCashOutput> getList() {
		return this.list;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal() {
		return this.total;
	}
}

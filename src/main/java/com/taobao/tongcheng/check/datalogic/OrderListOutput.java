/*
 * Wraps one page of orders: a list of OrderOutput that starts empty, and a total kept as text.
 * Both setters replace their value as a whole.
 */
package com.taobao.tongcheng.check.datalogic;

import java.util.ArrayList;

public class OrderListOutput {
	private ArrayList<OrderOutput> list = new ArrayList<OrderOutput>();
	private String total = "";

	/**
	 * Stores the given list itself, so a null argument makes getList return null.
	 */
	public void setList(ArrayList<OrderOutput> list) {
		this.list = list;
	}

	public ArrayList<OrderOutput> getList() {
		return list;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal() {
		return total;
	}
}

/*
 * Wraps a list of reservation record items. The list starts empty, so getList returns a non-null
 * list unless setList has been given null.
 */
package com.taobao.tongcheng.order.datalogic;

import java.util.ArrayList;

/**
 * 预约记录列表
 */
public class ReserveRecordListOutput  {

	/**
	 * 记录列表
	 */
	private ArrayList<OrderReserveRecordItemOutput> list = new ArrayList<OrderReserveRecordItemOutput>();
	public ArrayList<OrderReserveRecordItemOutput> getList() {
		return list;
	}
	public void setList(ArrayList<OrderReserveRecordItemOutput> list) {
		this.list = list;
	}
}

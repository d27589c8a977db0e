package com.taobao.tongcheng.order.datalogic;

import java.util.ArrayList;

/**
 * 预约记录列表
 */
public class ReserveRecordListOutput  {

	/**
	 * 记录列表
	 */
	private ArrayList<ReserveRecordItemOutput> list = new ArrayList<ReserveRecordItemOutput>();
	/**
	 * Starts as an empty list, so it is null only after setList(null).
	 */
	public ArrayList<ReserveRecordItemOutput> getList() {
		return list;
	}
	public void setList(ArrayList<ReserveRecordItemOutput> list) {
		this.list = list;
	}
}

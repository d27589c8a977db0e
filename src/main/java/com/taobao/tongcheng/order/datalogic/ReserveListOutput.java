package com.taobao.tongcheng.order.datalogic;

import java.util.List;

/**
 * One page of reserve orders and the total count.
 */
public class ReserveListOutput {

	// 预定订单
	private List<OrderReserveDetailOutput> list;
	// 总数
	private int count;

	public List<OrderReserveDetailOutput> getList() {
		return list;
	}

	public void setList(List<OrderReserveDetailOutput> list) {
		this.list = list;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

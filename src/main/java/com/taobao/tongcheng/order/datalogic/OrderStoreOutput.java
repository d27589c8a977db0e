package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

/**
 * One dine-in store the seller administers: id, name, address, status (0 open, 1 closed; list rows
 * show 1 and 2 as offline), serve type (5 = independent store) and the local selection flag of
 * store pickers.
 */
public class OrderStoreOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// 门店id
	private String id;
	// 门店名
	private String name;
	// 地址
	private String address;
	// 门店状态
	private int status;
	// 服务类型
	private int serveType;
	// 列表中是否选中
	private boolean isSelect;

	public OrderStoreOutput() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getServeType() {
		return serveType;
	}

	public void setServeType(int serveType) {
		this.serveType = serveType;
	}

	public boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}

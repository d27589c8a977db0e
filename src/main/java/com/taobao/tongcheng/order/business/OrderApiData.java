/*
 * Parameter holder for the menu-order requests. Every field is boxed, so it stays null until a
 * caller sets it. The constructor passes the API name, version and ecode flag unchanged to
 * AppApiData, which owns the shared request settings.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields of the menu-order calls (detail, list, counts). Fields left null are not sent.
 */
public class OrderApiData extends AppApiData {

	// 点菜订单id
	private Long ddOrderId;
	// 门店id
	private String storeId;
	// 0列表 1按状态统计总数
	private Integer level;
	// 页码，从1开始
	private Integer pn;
	// 每页条数
	private Integer pz;
	// 开始时间
	private String st;
	// 结束时间
	private String et;
	// 订单状态
	private Integer status;

	/**
	 * A new instance has all order fields null, so a caller sets only the filters its call uses,
	 * such as an order id for a detail call or paging and status for a list.
	 */
	public OrderApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public Long getDdOrderId() {
		return ddOrderId;
	}

	/**
	 * The setter takes a boxed Long, so passing null clears an id that was set before.
	 */
	public void setDdOrderId(Long ddOrderId) {
		this.ddOrderId = ddOrderId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public Integer getLevel() {
		return level;
	}

	/**
	 * A level value of 1 asks for counts by status, so paging values set next to it are not what
	 * picks the result.
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getPn() {
		return pn;
	}

	public void setPn(Integer pn) {
		this.pn = pn;
	}

	public Integer getPz() {
		return pz;
	}

	public void setPz(Integer pz) {
		this.pz = pz;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getEt() {
		return et;
	}

	public void setEt(String et) {
		this.et = et;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}

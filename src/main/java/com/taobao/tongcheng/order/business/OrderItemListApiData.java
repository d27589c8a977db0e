/*
 * Parameter holder for a store's item-list request. The setters take boxed values, so null unsets
 * a field. The constructor only forwards the call name, version and ecode flag to AppApiData.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Item list request of a store: keyword, sale state, shop category and paging. Fields left null
 * are not sent.
 */
public class OrderItemListApiData extends AppApiData {

	// 门店id
	private String localstore_id;
	// 搜索关键字
	private String keyword;
	// 上架状态
	private Integer onsale;
	// 店内分类id
	private String scateid;
	// 页码，从1开始
	private Integer pageNum;
	// 每页条数
	private Integer pageSize;

	/**
	 * No defaults are applied, so paging and filters stay null unless the caller sets them.
	 */
	public OrderItemListApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public String getLocalstore_id() {
		return localstore_id;
	}

	public void setLocalstore_id(String localstore_id) {
		this.localstore_id = localstore_id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Integer getOnsale() {
		return onsale;
	}

	public void setOnsale(Integer onsale) {
		this.onsale = onsale;
	}

	public String getScateid() {
		return scateid;
	}

	public void setScateid(String scateid) {
		this.scateid = scateid;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	/**
	 * Pages are counted from 1. With pageSize 10, page 3 covers items 21 to 30.
	 */
	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}

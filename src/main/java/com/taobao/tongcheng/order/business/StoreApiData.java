package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields of the store calls: the administrable store list (paging, status filter) and the
 * store online/offline switch. Fields left null are not sent.
 */
public class StoreApiData extends AppApiData {

	// 页码，从1开始
	private Integer page;
	// 每页条数
	private Integer pageSize;
	// 门店状态
	private Integer status;
	// 门店id
	private String storeId;
	// 上下线操作
	private Integer option;

	public StoreApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public Integer getOption() {
		return option;
	}

	public void setOption(Integer option) {
		this.option = option;
	}
}

/*
 * Request holder for the promotion call. It passes the API name, version and ecode flag to
 * AppApiData and adds plain fields. The boxed types let each field stay null until it is set, and
 * the getters return whatever was set, unchecked.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields of the promotion (announcement) option call: option 1 edit, 2 delete, 3 add;
 * without an option it lists. Fields left null are not sent.
 */
public class CouponApiData extends AppApiData {

	// 门店id
	private String localstoreId;
	// 操作：1修改 2删除 3添加
	private Integer option;
	// 公告id
	private Long id;
	/**
	 * page and pageSize are boxed like the rest, so leaving them unset keeps them null rather than
	 * 0.
	 */
	private Integer page;
	private Integer pageSize;
	/**
	 * The start and end times are kept as plain strings; their format is not checked here.
	 */
	private String startTime;
	private String endTime;
	// 优惠金额
	private Long discount;
	// 公告内容
	private String descinfo;
	// 类型，公告为0
	private Integer type;

	/**
	 * There is no no-argument constructor, so each instance must name its API, version and ecode
	 * flag.
	 */
	public CouponApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public String getLocalstoreId() {
		return localstoreId;
	}

	public void setLocalstoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}

	public Integer getOption() {
		return option;
	}

	public void setOption(Integer option) {
		this.option = option;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Long getDiscount() {
		return discount;
	}

	public void setDiscount(Long discount) {
		this.discount = discount;
	}

	public String getDescinfo() {
		return descinfo;
	}

	public void setDescinfo(String descinfo) {
		this.descinfo = descinfo;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}

/*
 * Carries the parameters of one refund request. The constructor passes the API name, version and
 * need_ecode flag to AppApiData, and each call then sets only the fields it needs. All fields
 * start as null, and the setters store their values without checks.
 */
package com.taobao.tongcheng.takeout.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields of the refund calls (lists, detail, messages, refuse). Fields left null are not
 * sent.
 */
public class TakeoutRefundApiData extends AppApiData {

	// 卖家id
	private Long sellerId;
	// 退款状态
	private Integer refundStatus;
	// 买家id
	private Long buyerId;
	// 退款id
	private Long refundId;
	// 业务类型，逗号分隔
	private String bizType;
	// 页码，从1开始
	private Integer pageNo;
	// 每页条数
	private Integer pageSize;
	// 店铺id
	private Long shopId;
	// 留言用户类型
	private Integer userType;
	// 拒绝原因
	private String refuseReason;

	/**
	 * The arguments are forwarded unchanged to AppApiData; no field gets a default here.
	 */
	public TakeoutRefundApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public Integer getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(Integer refundStatus) {
		this.refundStatus = refundStatus;
	}

	public Long getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(Long buyerId) {
		this.buyerId = buyerId;
	}

	public Long getRefundId() {
		return refundId;
	}

	public void setRefundId(Long refundId) {
		this.refundId = refundId;
	}

	public String getBizType() {
		return bizType;
	}

	/**
	 * The comma-separated list stays one string; nothing here splits or trims it.
	 */
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	/**
	 * Nothing checks that pageNo is at least 1 or that pageSize is positive; both are stored
	 * exactly as given.
	 */
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}
}

/*
 * One object type serves three uses: a refund list row, a refund detail, and one note in a
 * refund's message list. Each use fills only its own fields, so the others read as null, or 0 for
 * remainedTime. Money, ids and statuses all arrive as strings, so any arithmetic or comparison
 * needs parsing first.
 */
package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

/**
 * One refund of a takeout order (list row and detail), or one note of its message list
 * (message, userRole).
 */
public class TakeoutRefundOutput implements Serializable {

	/**
	 * The fixed serial id keeps older serialized forms loadable after fields change; fields absent
	 * from such a form read as null or 0.
	 */
	private static final long serialVersionUID = 1L;

	// 退款id
	private String refundId;
	// 退款状态，见TakeoutRefundEnum.RefundStatus
	private String refundStatus;
	// 退款状态描述
	private String refundStatusDesc;
	// 退款金额（分）
	private String refundFee;
	// 退款原因
	private String refundReason;
	// 货物状态
	private String goodsStatus;
	// 剩余处理时间（秒）
	private long remainedTime;
	// 结束时间
	private String gmtEnd;
	// 买家id
	private String buyerId;
	// 买家昵称
	private String buyerNick;
	// 买家电话
	private String buyerMobilePhone;
	// 商品名
	private String itemTitle;
	// 留言内容
	private String message;
	// 留言者，1卖家
	private String userRole;

	/**
	 * Leaves every String field null and remainedTime at 0.
	 */
	public TakeoutRefundOutput() {
	}

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getRefundStatusDesc() {
		return refundStatusDesc;
	}

	public void setRefundStatusDesc(String refundStatusDesc) {
		this.refundStatusDesc = refundStatusDesc;
	}

	/**
	 * The fee is a whole number of the smallest unit kept as text: "1250" means 12.50 once divided
	 * by 100; null means it was never set.
	 */
	public String getRefundFee() {
		return refundFee;
	}

	public void setRefundFee(String refundFee) {
		this.refundFee = refundFee;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public String getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	/**
	 * Being a primitive long, this reads 0 both when no time is left and when it was never set;
	 * the two cases cannot be told apart here.
	 */
	public long getRemainedTime() {
		return remainedTime;
	}

	public void setRemainedTime(long remainedTime) {
		this.remainedTime = remainedTime;
	}

	public String getGmtEnd() {
		return gmtEnd;
	}

	public void setGmtEnd(String gmtEnd) {
		this.gmtEnd = gmtEnd;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getBuyerNick() {
		return buyerNick;
	}

	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}

	public String getBuyerMobilePhone() {
		return buyerMobilePhone;
	}

	public void setBuyerMobilePhone(String buyerMobilePhone) {
		this.buyerMobilePhone = buyerMobilePhone;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Compare it as the string "1"; this class does not parse it, and a null role equals no value.
	 */
	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}
}

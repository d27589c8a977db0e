/*
 * Parameter holder for the cash-order requests. The getters return boxed values that stay null
 * until set, while most setters take primitives. A field can therefore go from null to a value but
 * not back. To leave a parameter out, don't call its setter, or build a fresh instance.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields of the cash-order calls (create, close, detail, lists). Every field starts null
 * and each call sets only what its API needs.
 */
public class OrderCashApiData extends AppApiData {

	// 订单号
	private Long orderNo;
	// 是否返回旧的电子券信息
	private Boolean evouchrOld;
	// 金额
	private Double amount;
	// 是否使用电子券
	private Boolean evoucher;
	// 桌号
	private String table;
	// 支付单id
	private Long paidId;
	// 支付订单id（按支付单查订单详情）
	private Long paidOrderId;
	// 每页条数
	private Long limit;
	// 起始位置
	private Long offset;
	// 订单类型
	private Integer type;
	// 门店id
	private String localstoreId;

	/**
	 * The call name, version and ecode flag go straight to AppApiData; none of the cash fields is
	 * set here.
	 */
	public OrderCashApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public Long getOrderNo() {
		return orderNo;
	}

	/**
	 * The long argument is autoboxed, so a set order number is never null afterwards, even when
	 * its value is 0.
	 */
	public void setOrderNo(long orderNo) {
		this.orderNo = orderNo;
	}

	public Boolean getEvouchrOld() {
		return evouchrOld;
	}

	public void setEvouchrOld(boolean evouchrOld) {
		this.evouchrOld = evouchrOld;
	}

	public Double getAmount() {
		return amount;
	}

	/**
	 * The amount is a double and is kept as given, with no rounding to cents; any rounding must
	 * happen before this call.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Boolean getEvoucher() {
		return evoucher;
	}

	public void setEvoucher(boolean evoucher) {
		this.evoucher = evoucher;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public Long getPaidId() {
		return paidId;
	}

	public void setPaidId(long paidId) {
		this.paidId = paidId;
	}

	public Long getPaidOrderId() {
		return paidOrderId;
	}

	public void setPaidOrderId(long paidOrderId) {
		this.paidOrderId = paidOrderId;
	}

	public Long getLimit() {
		return limit;
	}

	/**
	 * The limit and offset page by position, not by page number. For example, limit 20 and offset
	 * 40 ask for the third page of 20 rows.
	 */
	public void setLimit(long limit) {
		this.limit = limit;
	}

	public Long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public Integer getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLocalstoreId() {
		return localstoreId;
	}

	/**
	 * This setter takes a String, so unlike the numeric setters it accepts null and can clear the
	 * store id again.
	 */
	public void setLocalstoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}
}

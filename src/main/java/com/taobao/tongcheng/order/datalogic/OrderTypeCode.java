/*
 * Collects order-state codes as int constants so code can compare states by name rather than by
 * bare numbers. The values are not contiguous. Each constant has a distinct value, but 18 and 25
 * carry the same label, so a check against one does not match the other.
 */
package com.taobao.tongcheng.order.datalogic;

public class OrderTypeCode {
	/**
	 * 管理员关闭订单
	 */
	public static final int ORDERADMIN_CLOSE = 100;
	
	/** 买家下单 */
	public static final int ORDER_BUYER_CREATE = 1;
	/** 买家付款 */
	public static final int ORDER_BUYER_PAYMENT = 2;
	/** 买家退款 */
	public static final int ORDER_BUYER_REFUND = 4;
	/** 商家确认订单 */
	public static final int ORDER_SELLER_CONFIRM = 12;
	/** 等待买家确认收货 */
	public static final int ORDER_WAIT_BUYER_CONFIRM = 11;
	/** 交易关闭【未付款】 */
	public static final int ORDER_CLOSED_UNPAY = 22;
	/** 交易成功 */
	public static final int ORDER_TRADE_SUCCESS = 21;
	/** 订单关闭 */
	public static final int ORDER_ORDER_CLOSED = 20;
	/** 商家拒绝订单 */
	public static final int ORDER_CONFIRM_FAIL = 15;
	/** 商家投递订单 */
	public static final int ORDER_DILIVER_ORDER = 14;
	/** 等待买家付款 */
	public static final int ORDER_REQUIRE_PAID = 18;
	/** 待核实订单 */
	public static final int ORDER_SELLER_CHECKING = 16;
	/** 已核实订单 */
	public static final int ORDER_SELLER_CHECKED = 17;
	/** 等待买家付款 */
	public static final int ORDER_WAITING_TO_PAY = 25;
	/** 已支付 */
	public static final int ORDER_PAID = 35;
	/** 订单详情退款成功 */
	public static final int ORDER_DETAIL_REFUND_SUCCESS = 30;
}

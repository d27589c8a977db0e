/*
 * Holds one pushed order record as a mutable bean. Its public fields carry the order number, push
 * messageId, title, message body, buyer, prices, table, status, creation time, read flag, message
 * type and store id, and each field also has a getter and setter. Each string constant's value
 * equals the name of one of these fields; DIGEST names title and EPRICE names evoucherPrice.
 * Prices are kept as strings: getPrice and getRealPrice turn an empty value into "0", and
 * getParsePrice formats price divided by 100 with two decimals.
 */
package com.taobao.tongcheng.check.database.datado;

import java.util.Locale;

public class PushOrderDO {

	/**
	 * 数据库字段定义
	 */
	public static final String TABLEID = "tableId";
	public static final String GMTCREATE = "gmtCreate";
	public static final String UID = "uid";
	public static final String BUYER = "buyer";
	public static final String PRICE = "price";
	public static final String REALPRICE = "realPrice";
	public static final String EPRICE = "evoucherPrice";
	public static final String STATUS = "status";
	public static final String DIGEST = "title";
	public static final String ORDERNO = "orderNo";
	public static final String MESSAGEID = "messageId";
	public static final String READSTATE = "readState";

	/**
	 * Starts at 0 until setId is called. The string fields start as empty strings, except status,
	 * which starts null.
	 */
	public int id = 0;
	/**
	 * 订单号
	 */
	public String orderNo = "";
	/**
	 * 推送返回的messageId
	 */
	public String messageId = "";
	/**
	 * 摘要
	 */
	public String title = "";
	/**
	 * 推送消息体
	 */
	public String msg = "";
	/**
	 * 买家的uid
	 */
	public String uid = "";
	/**
	 * 买家
	 */
	public String buyer = "";
	/**
	 * 优惠前总价
	 */
	public String price = "";
	/**
	 * 优惠后总价
	 */
	public String realPrice = "";
	/**
	 * 电子折消金额
	 */
	public String evoucherPrice = "";
	/**
	 * 桌号
	 */
	public String tableId = "";
	/**
	 * 状态
	 */
	public String status = null;
	/**
	 * 订单创建时间
	 */
	public String gmtCreate = "";
	/**
	 * 是否已读
	 */
	public int readState = 0;
	/**
	 * 推送消息类型
	 */
	public String msgType = "";
	/**
	 * 门店id
	 */
	public String localstoreId = "";

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setBuyert(String buyer) {
		this.buyer = buyer;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Replaces an empty price with "0" in the field itself, so the field holds "0" after this
	 * call. A null price is returned unchanged because "".equals(null) is false.
	 */
	public String getPrice() {
		if ("".equals(price))
			price = "0";
		return price;
	}

	public String getParsePrice() {
		if ("".equals(price))
			price = "0";
		// Reads price as a count of hundredths and prints it with two decimals: "1234" gives
		// "12.34", "5" gives "0.05", and an empty price gives "0.00". A non-numeric string makes
		// Double.valueOf throw NumberFormatException.
		return String.format(Locale.CHINA, "%.2f", Double.valueOf(price) / 100);
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	/**
	 * Uses the same empty-to-"0" rule as getPrice, but returns the value unscaled, with no
	 * division by 100.
	 */
	public String getRealPrice() {
		if ("".equals(realPrice))
			realPrice = "0";
		return realPrice;
	}

	public void setEvoucherPrice(String evoucherPrice) {
		this.evoucherPrice = evoucherPrice;
	}

	public String getEvoucherPrice() {
		return evoucherPrice;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocalStoreId() {
		return localstoreId;
	}

	public void setLocalStoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}

	public String getStatus() {
		return status;
	}

	public int getReadState() {
		return readState;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

}

/*
 * Describes one order as returned to callers: identifiers, store and user ids, prices, payment
 * state, text fields, a nested OrderPayOutput and a list of EvoucherOutput entries. Every scalar
 * field is a string that starts empty, except status, which is an Integer that starts null.
 * getPrice, getRealPrice and getDeposit replace an empty value with "0" in the field and return it
 * divided by 100 with two decimals, while getOriginalPrice returns the raw text. Vouchers can be
 * set from a ready list or from a fastjson JSONArray, and getEvoucher and setEvoucher are aliases
 * for the evoucherDtos accessors. createdUserId can be reached under two accessor spellings.
 */
package com.taobao.tongcheng.check.datalogic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderOutput {

	private String gmtCreate = "";
	private String gmtModified = "";
	private String limit = "";
	private String offset = "";
	private String orderNo = "";
	private String taoBaoOrderNo = "";
	private String taobaoOrderIds = "";
	private String alipayTradeIds = "";
	private String outOrderId = "";
	private String orderType = "";
	private String sellerId = "";
	private String localstoreId = "";
	private String createdUserId = "";
	private String posUid = "";
	private String originalPrice = "";
	private String price = "";
	private String realPrice = "";
	private String payStatus = "";
	private String payTime = "";
	private String title = "";
	private String description = "";
	/**
	 * Stays null until setStatus is called, so a caller that unboxes getStatus into an int must
	 * check for null first.
	 */
	private Integer status = null;
	private String display = "";
	private String shopId = "";
	private String shopname = "";
	private String logo = "";
	private String buyer = "";
	private String gmtPayTime = "";
	private String tableId = "";
	private String createdTime = "";
	private String url = "";
	private String deposit = "";
	/**
	 * Starts as an empty list. Both setEvoucherDtos overloads replace this list rather than adding
	 * to it.
	 */
	private List<EvoucherOutput> evoucherDtos = new ArrayList<EvoucherOutput>();
	/**
	 * Starts as a fresh OrderPayOutput, so getOrderPayDO is non-null unless setOrderPayDO is given
	 * null.
	 */
	private OrderPayOutput orderPayDO = new OrderPayOutput();

	public OrderPayOutput getOrderPayDO() {
		return orderPayDO;
	}

	public void setOrderPayDO(OrderPayOutput orderPayDO) {
		this.orderPayDO = orderPayDO;
	}

	public String getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getTaobaoOrderIds() {
		return taobaoOrderIds;
	}

	public void setTaobaoOrderIds(String taobaoOrderIds) {
		this.taobaoOrderIds = taobaoOrderIds;
	}

	public String getOutOrderId() {
		return outOrderId;
	}

	public void setOutOrderId(String outOrderId) {
		this.outOrderId = outOrderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getLocalstoreId() {
		return localstoreId;
	}

	public void setLocalstoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}

	public String getCreatedUserId() {
		return createdUserId;
	}

	public void setCreatedUserId(String createdUserId) {
		this.createdUserId = createdUserId;
	}

	public String getPosUid() {
		return posUid;
	}

	public void setPosUid(String posUid) {
		this.posUid = posUid;
	}

	/**
	 * Unlike price and realPrice, this is returned as stored text, with no scaling and no
	 * empty-value handling.
	 */
	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getGmtPayTime() {
		return gmtPayTime;
	}

	public void setGmtPayTime(String gmtPayTime) {
		this.gmtPayTime = gmtPayTime;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getEvoucherDtos.
	 */
	public void setEvoucherDtos(List<EvoucherOutput> vouchers) {
		this.evoucherDtos = vouchers;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		// For example, price "3990" gives "39.90". An empty price is set to "0" in the field and
		// gives "0.00".
		if ("".equals(price))
			price = "0";
		return String.format(Locale.CHINA, "%.2f", Double.valueOf(price) / 100);
	}

	public void setAlipayTradeIds(String alipayTradeIds) {
		this.alipayTradeIds = alipayTradeIds;
	}

	public String getAlipayTradeIds() {
		return alipayTradeIds;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public String getBuyer() {
		return buyer;
	}

	/**
	 * This is a second spelling of setCreatedUserId; both write the same createdUserId field.
	 */
	public void setCreatedUserid(String createdUserId) {
		this.createdUserId = createdUserId;
	}

	/**
	 * This is a second spelling of getCreatedUserId and reads the same field.
	 */
	public String getCreatedUserid() {
		return createdUserId;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setTaoBaoOrderNo(String taoBaoOrderNo) {
		this.taoBaoOrderNo = taoBaoOrderNo;
	}

	public String getTaoBaoOrderNo() {
		return taoBaoOrderNo;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getRealPrice() {
		// Follows the same rule as getPrice: "1500" gives "15.00", and an empty value becomes "0"
		// and then "0.00".
		if ("".equals(realPrice))
			realPrice = "0";
		return String.format(Locale.CHINA, "%.2f", Double.valueOf(realPrice) / 100);
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	/**
	 * Turns the JSONArray back into JSON text and lets fastjson parse it into a new list with one
	 * new EvoucherOutput per element. A null json throws NullPointerException at toJSONString.
	 */
	public void setEvoucherDtos(JSONArray json) {
		evoucherDtos = JSON.parseArray(json.toJSONString(), EvoucherOutput.class);
	}

	/**
	 * This alias fills the evoucher property from a JSONArray by delegating to
	 * setEvoucherDtos(JSONArray).
	 */
	public void setEvoucher(JSONArray json) {
		setEvoucherDtos(json);
	}

	/**
	 * This alias for getEvoucherDtos returns the same list instance.
	 */
	public List<EvoucherOutput> getEvoucher() {
		return getEvoucherDtos();
	}

	public List<EvoucherOutput> getEvoucherDtos() {
		return evoucherDtos;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getDeposit() {
		// For example, "500" gives "5.00". OrderPayOutput keeps its own deposit as raw, unscaled
		// text.
		if ("".equals(deposit))
			deposit = "0";
		return String.format(Locale.CHINA, "%.2f", Double.valueOf(deposit) / 100);
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}

}

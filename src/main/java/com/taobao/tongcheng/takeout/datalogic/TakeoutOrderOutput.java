/*
 * Carries one takeout order as it is shown to the seller: address, contact, status, timing and
 * payment texts, money amounts, and the list of ordered items. Nearly every value is a public
 * field that is also reachable through a getter and setter, and most flags are strings, such as
 * isRightAway defaulting to "0", rather than booleans. The four money amounts are private boxed
 * Doubles reached only through accessors. No method derives one amount from another, so price,
 * disc, carriage and total stay independent values set by the caller.
 */
package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;
import java.util.ArrayList;

public class TakeoutOrderOutput implements Serializable {
	private static final long serialVersionUID = -4563357281688898214L;
	/**
	 * Every string starts empty instead of null, so readers can compare or display these fields
	 * without a null check unless a setter is handed null.
	 */
	public String addr = "", status = "",  type = "", from = "", status_n = "",
			orderId = "", phone = "", isRightAway = "0", who = "", tell = "", payTime = "", note = "",
			shop = "",alipay = "", time = "", endSeconds = "", endSecondsStr = "";
	public String isExchangeOrder = "0", posInfo = "", deliveryName = "";
	public int serialNo = 0, totalItem = 0, newUserTag = 0,supportDelivery = 0;
	/**
	 * Only the boolean setter writes this field here, but getIsBookOrder unboxes it, so assigning
	 * null to the public field directly would make that getter throw NullPointerException.
	 */
	public Boolean isBookOrder = false;
	/**
	 * Starts as an empty list; getItems hands out this same list, so adding to the returned list
	 * changes the order itself.
	 */
	private ArrayList<TakeoutOrderItemOutput> items = new ArrayList<TakeoutOrderItemOutput>();
	public String deliveryTime = "",createTime="";
	/**
	 * Delivery window begin and end as millisecond timestamps in strings (read by the older order
	 * lists); empty when the reply has none.
	 */
	public String deliv_b = "", deliv_e = "";
	/**
	 * Boxed Doubles: the Double setters accept null and the getters then return null, so callers
	 * doing arithmetic on them must check first.
	 */
	private Double price = 0d, disc = 0d, total = 0d, carriage = 0d;
	public long shopId = 0;

	public int getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(int totalItem) {
		this.totalItem = totalItem;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getNewUserTag() {
		return newUserTag;
	}

	public void setNewUserTag(int newUserTag) {
		this.newUserTag = newUserTag;
	}

	public String getEndSeconds() {
		return endSeconds;
	}

	public void setEndSeconds(String endSeconds) {
		this.endSeconds = endSeconds;
	}

	public String getEndSecondsStr() {
		return endSecondsStr;
	}

	public void setEndSecondsStr(String endSecondsStr) {
		this.endSecondsStr = endSecondsStr;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	/**
	 * Returns the same value as getTotal; both read total, which setTotal writes.
	 */
	public Double getTotalPrice() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public String getWho() {
		return who;
	}

	public Double getDisc() {
		return disc;
	}

	public void setDisc(Double disc) {
		this.disc = disc;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getStatus_n() {
		return status_n;
	}

	public void setStatus_n(String status_n) {
		this.status_n = status_n;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setWho(String who) {
		this.who = who;
	}

	public ArrayList<TakeoutOrderItemOutput> getItems() {
		return items;
	}

	/**
	 * Stores the caller's list reference as is, so later changes made through either reference are
	 * shared.
	 */
	public void setItems(ArrayList<TakeoutOrderItemOutput> items) {
		this.items = items;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public Double getTotal() {
		return total;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	public Double getCarriage() {
		return carriage;
	}

	/**
	 * Takes a primitive, so the amount is boxed; the Double overload below is the only way to
	 * store null here.
	 */
	public void setCarriage(double carriage) {
		this.carriage = carriage;
	}

	public String getIsExchangeOrder() {
		return isExchangeOrder;
	}

	public void setIsExchangeOrder(String isExchangeOrder) {
		this.isExchangeOrder = isExchangeOrder;
	}

	public String getPosInfo() {
		return posInfo;
	}

	public void setPosInfo(String posInfo) {
		this.posInfo = posInfo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIsRightAway() {
		return isRightAway;
	}

	public void setIsRightAway(String isRightAway) {
		this.isRightAway = isRightAway;
	}

	/**
	 * Boxes the primitive shopId; setShopId unboxes its Long, so passing null throws
	 * NullPointerException.
	 */
	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public boolean getIsBookOrder() {
		return isBookOrder;
	}

	public void setIsBookOrder(boolean isBookOrder) {
		this.isBookOrder = isBookOrder;
	}

	public void setCarriage(Double carriage) {
		this.carriage = carriage;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getDeliv_b() {
		return deliv_b;
	}

	public void setDeliv_b(String deliv_b) {
		this.deliv_b = deliv_b;
	}

	public String getDeliv_e() {
		return deliv_e;
	}

	public void setDeliv_e(String deliv_e) {
		this.deliv_e = deliv_e;
	}

	public int getSupportDelivery() {
		return supportDelivery;
	}

	public void setSupportDelivery(int supportDelivery) {
		this.supportDelivery = supportDelivery;
	}
}

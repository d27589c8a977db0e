/*
 * Holds one ordered dish line of a reservation: item id, title, picture, quantity, unit price,
 * discount and amount. Being Serializable lets ReserveDetailOutput parcel it inside its dish list
 * through writeList.
 */
package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

/**
 * 预约订单详细项
 */
public class ReserveOrderItemOutput implements Serializable {

	/**
	 * Fixed so that the serialized form stays readable across builds as long as the class changes
	 * only in compatible ways.
	 */
	private static final long serialVersionUID = 5916321322905668926L;
	/**
	 * 商品id
	 */
	private String auctionId = "";
	/**
	 * 标题
	 */
	private String auctionTitle = "";
	/**
	 * 商品图片
	 */
	private String auctionPic = "";
	/**
	 * 数量
	 */
	private String buyAmount = "";
	/**
	 * 单价
	 */
	private String auctionPrice = "";
	/**
	 * 折扣
	 */
	private String discountFee = "";
	/**
	 * 金额
	 */
	private Double money = 0.0;
	
	public String getAuctionId() {
		return auctionId;
	}
	public void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
	}
	public String getAuctionTitle() {
		return auctionTitle;
	}
	public void setAuctionTitle(String auctionTitle) {
		this.auctionTitle = auctionTitle;
	}
	public String getAuctionPic() {
		return auctionPic;
	}
	public void setAuctionPic(String auctionPic) {
		this.auctionPic = auctionPic;
	}
	public String getBuyAmount() {
		return buyAmount;
	}
	public void setBuyAmount(String buyAmount) {
		this.buyAmount = buyAmount;
	}
	public String getAuctionPrice() {
		return auctionPrice;
	}
	public void setAuctionPrice(String auctionPrice) {
		this.auctionPrice = auctionPrice;
	}
	public String getDiscountFee() {
		return discountFee;
	}
	public void setDiscountFee(String discountFee) {
		this.discountFee = discountFee;
	}
	/**
	 * Quantity, unit price and discount are strings, while this amount is a Double defaulting to
	 * 0.0, so callers must parse the strings before doing arithmetic with it.
	 */
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
}

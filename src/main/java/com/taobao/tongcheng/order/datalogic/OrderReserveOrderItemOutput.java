/*
 * Holds one ordered dish line of a booking order: id, title, picture, quantity, price and discount
 * as strings, plus a Double amount. It implements Serializable so a list of these can be stored
 * inside OrderReserveDetailOutput's Parcel.
 */
package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

public class OrderReserveOrderItemOutput implements Serializable{

	/**
	 * Fixed so serialized items still match this class after compatible changes; changing it makes
	 * earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 5916321322905668926L;
	//商品id
	private String auctionId = "";
	//商品标题
	private String auctionTitle = "";
	//商品图片
	private String auctionPic = "";
	//商品购买数量
	private String buyAmount = "";
	//商品原价
	private String auctionPrice = "";
	//商品优惠金额
	private String discountFee = "";
	//金额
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
     * Unlike the string fields, money is a Double defaulting to 0.0.
     */
    public Double getMoney() {
        return money;
    }
    public void setMoney(Double money) {
        this.money = money;
    }
}

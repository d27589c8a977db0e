/*
 * Holds one item entirely as strings, prices, stock and ids included, so any arithmetic or
 * comparison needs the caller to parse them first. The fields carry no behaviour and no defaults,
 * and anything never set reads back as null. Two picture fields and two price fields sit side by
 * side, and this class never links or copies one to the other.
 */
package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

/**
 * One takeout item (dish) of a shop, as listed and as edited.
 */
public class TakeoutItemOutput implements Serializable {

	/**
	 * The serial id stays 1L, so Java serialization still loads a stored form whose fields differ;
	 * fields missing from that form read back as null.
	 */
	private static final long serialVersionUID = 1L;

	// 商品id
	private String itemId;
	// 商品名
	private String itemName;
	// 标题
	private String title;
	// 现价
	private String itemPrice;
	// 价格
	private String price;
	// 库存
	private String quantity;
	// 上下架状态
	private String auctionStatus;
	// 是否推荐，"true"/"false"
	private String recommend;
	// 图片url
	private String picUrl;
	// 图片url（列表）
	private String pictUrl;
	// 系统类目id
	private String auctionCatId;
	// 系统类目名
	private String auctionCatName;
	// 自定义类目id
	private String customCategoryId;
	// 自定义类目名
	private String customCategoryName;
	// sku属性json
	private String sku;
	// 描述
	private String content;

	/**
	 * Leaves every field null; nothing is filled in until a setter runs.
	 */
	public TakeoutItemOutput() {
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Stock is text here: parse it before comparing it with zero, and expect null when it was
	 * never set.
	 */
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getAuctionStatus() {
		return auctionStatus;
	}

	public void setAuctionStatus(String auctionStatus) {
		this.auctionStatus = auctionStatus;
	}

	/**
	 * Held as text, so a null value matches neither "true" nor "false" when compared.
	 */
	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * pictUrl and picUrl are separate fields; setting one leaves the other unchanged.
	 */
	public String getPictUrl() {
		return pictUrl;
	}

	public void setPictUrl(String pictUrl) {
		this.pictUrl = pictUrl;
	}

	public String getAuctionCatId() {
		return auctionCatId;
	}

	public void setAuctionCatId(String auctionCatId) {
		this.auctionCatId = auctionCatId;
	}

	public String getAuctionCatName() {
		return auctionCatName;
	}

	public void setAuctionCatName(String auctionCatName) {
		this.auctionCatName = auctionCatName;
	}

	public String getCustomCategoryId() {
		return customCategoryId;
	}

	public void setCustomCategoryId(String customCategoryId) {
		this.customCategoryId = customCategoryId;
	}

	public String getCustomCategoryName() {
		return customCategoryName;
	}

	public void setCustomCategoryName(String customCategoryName) {
		this.customCategoryName = customCategoryName;
	}

	/**
	 * The SKU JSON is returned exactly as stored; this class never decodes it.
	 */
	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

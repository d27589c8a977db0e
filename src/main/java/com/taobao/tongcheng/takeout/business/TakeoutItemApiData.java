/*
 * Carries the parameters of one takeout item request. The constructor hands the API name, version
 * and need_ecode flag to AppApiData, and callers then fill only the fields that request uses
 * through the setters. Every field is a boxed number or a String that starts as null, and no
 * setter checks or converts its argument.
 */
package com.taobao.tongcheng.takeout.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields of the takeout item calls (list, up/down shelf, recommend, stock, publish). Fields
 * left null are not sent.
 */
public class TakeoutItemApiData extends AppApiData {

	// 商品id
	private Long itemId;
	// 店铺id
	private Long shopId;
	// 类目id
	private Long categoryId;
	// 商品状态
	private Integer itemStatus;
	// 搜索关键字
	private String keyword;
	// 上下架操作
	private Integer o;
	// 推荐操作
	private Integer recommend;
	// 标题
	private String title;
	// 现价
	private String currentPrice;
	// 原价
	private String originalPrice;
	// 描述
	private String auctionDesc;
	// 图片url
	private String pictUrl;
	// 库存
	private Integer quantity;
	// 限购
	private Integer limitedBuy;
	// 0不更新sku 1更新
	private Integer needUpdateSku;
	// sku属性json
	private String sku;
	// 自定义类目id
	private String customCategoryIds;

	/**
	 * The three arguments go unchanged to AppApiData; nothing here checks them, and every field
	 * below stays null until its setter runs.
	 */
	public TakeoutItemApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	/**
	 * Each getter returns exactly what its setter stored, or null if that setter never ran,
	 * because every field is a boxed type or String.
	 */
	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public Integer getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(Integer itemStatus) {
		this.itemStatus = itemStatus;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Integer getO() {
		return o;
	}

	/**
	 * o is stored as given; no range or allowed value is checked here.
	 */
	public void setO(Integer o) {
		this.o = o;
	}

	public Integer getRecommend() {
		return recommend;
	}

	public void setRecommend(Integer recommend) {
		this.recommend = recommend;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	/**
	 * Prices stay as text, so this class does no parsing, rounding or currency formatting; the
	 * caller decides the exact string.
	 */
	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getAuctionDesc() {
		return auctionDesc;
	}

	public void setAuctionDesc(String auctionDesc) {
		this.auctionDesc = auctionDesc;
	}

	public String getPictUrl() {
		return pictUrl;
	}

	public void setPictUrl(String pictUrl) {
		this.pictUrl = pictUrl;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Integer getLimitedBuy() {
		return limitedBuy;
	}

	public void setLimitedBuy(Integer limitedBuy) {
		this.limitedBuy = limitedBuy;
	}

	public Integer getNeedUpdateSku() {
		return needUpdateSku;
	}

	/**
	 * Any Integer is accepted here, not only 0 or 1, and null is kept as null.
	 */
	public void setNeedUpdateSku(Integer needUpdateSku) {
		this.needUpdateSku = needUpdateSku;
	}

	public String getSku() {
		return sku;
	}

	/**
	 * The SKU JSON text is stored unparsed; nothing here checks that it is valid JSON or that it
	 * agrees with needUpdateSku.
	 */
	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getCustomCategoryIds() {
		return customCategoryIds;
	}

	/**
	 * The ids are kept as one string; this class neither splits nor checks them.
	 */
	public void setCustomCategoryIds(String customCategoryIds) {
		this.customCategoryIds = customCategoryIds;
	}
}

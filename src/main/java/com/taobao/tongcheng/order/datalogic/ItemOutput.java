/*
 * Holds one item's data; ItemBusiness names this class as the result type for both its list and
 * its detail requests. Most fields default to empty strings, and itemPrice and auctionStatus start
 * at 0. Num, title, price, disPrice and sku start as null, so their getters can return null on an
 * object never filled. Every accessor stores or returns its field unchanged; flags such as
 * isRecommend, isSale and isNew are strings holding "1" or "0", not booleans. Some data has two
 * homes: isNew has two accessor pairs, and unit/itemUnit, content/desc, itemName/title and
 * itemPrice/price are separate fields.
 */
package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

/**
 * App 商品实体模型
 */
public class ItemOutput implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable while field changes
	 * stay compatible; changing the number makes those instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7028733678573008687L;

	/**
	 * Leaves every field at its declared default.
	 */
	public ItemOutput() {

	}

	private String itemId = "";

	private String itemName = "";

	/**
	 * itemPrice is a Double, while oriPrice and price are strings, so numeric and text prices sit
	 * side by side.
	 */
	private Double itemPrice = 0D;

	private String quantity = "";

	private String soldCount = "";

	/**
	 * auctionStatus is an Integer starting at 0 and is kept apart from the string flags isSale and
	 * isSoldout.
	 */
	private Integer auctionStatus = 0;

	private String cateIds = "";

	private String oriPrice = "";

	private String sort_value = "";

	/**
	 * 商品图片
	 * */
	private String picUrl = "";

	/**
	 * 1 是 0 否
	 * */
	private String isRecommend = "";

	/**
	 * 1本地 套餐 2 外送单品 3 外送套餐
	 * */
	private String isSetFood = "";

	/**
	 * 1 是 0 否
	 * */
	private String isDiscount = "";

	/**
	 * 1 是 0 否
	 * */
	private String isSale = "";

	/**
	 * 1 是 0 否
	 * */
	private String isNew = "";

	/**
	 * 1 是 0 否
	 * */
	private String isTakeout = "";

	/**
	 * 1 是 0 否
	 * */
	private String isSoldout = "";

	
	/**
	 * useTime
	 * */
	private String useTime = "";
	
	
	/**
	 * flags
	 * */
	private String flags = "";
	
	/**
	 * 类别id
	 * */
	private String cid = "";

	/**
	 * 类别名称
	 * */
	private String cname = "";

	/**
	 * 口味
	 * */
	private String taste = "";

	/**
	 * 热销
	 * */
	private String hot = "";

	/**
	 * lessnum
	 * */
	private String lessnum = "";

	/**
	 * lessnuminfo
	 * */
	private String lessnuminfo = "";

	/**
	 * 描述
	 * */
	private String content = "";

	/**
	 * 单位
	 * */
	private String unit = "";
	
	/**
	 * 单位
	 * */
	private String itemUnit = "";

	/**
	 * 商品所在餐馆
	 * */
	private String storeid = "";

	/**
	 * 订单租品编号
	 * */
	private String num;

	/**
	 * 商品名称
	 * */
	private String title;

	/**
	 * 商品单价
	 * */
	private String price;

	/**
	 * 商品折扣价
	 * */
	private String disPrice;

	/**
	 * 描述
	 * */
	private String desc = "";
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * Returns the Double itself, 0.0 by default, so a null appears only if setItemPrice was given
	 * null.
	 */
	public Double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(Double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getSoldCount() {
		return soldCount;
	}

	public void setSoldCount(String soldCount) {
		this.soldCount = soldCount;
	}

	public Integer getAuctionStatus() {
		return auctionStatus;
	}

	public void setAuctionStatus(Integer auctionStatus) {
		this.auctionStatus = auctionStatus;
	}

	public String getCateIds() {
		return cateIds;
	}

	public void setCateIds(String cateIds) {
		this.cateIds = cateIds;
	}

	public String getSort_value() {
		return sort_value;
	}

	public void setSort_value(String sort_value) {
		this.sort_value = sort_value;
	}

	/**
	 * getNew and setNew read and write the same isNew field as getIsNew and setIsNew; either pair
	 * sees the other's changes.
	 */
	public String getNew() {
		return isNew;
	}

	public void setNew(String isNew) {
		this.isNew = isNew;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}
	
	/**
	 * unit and itemUnit are separate fields; setting one leaves the other at its default empty
	 * string.
	 */
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	/**
	 * 获取商品ID
	 */
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * 获取商品库存
	 */
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * 获得商品原价
	 */
	public String getOriPrice() {
		return oriPrice;
	}

	public void setOriPrice(String oriPrice) {
		this.oriPrice = oriPrice;
	}

	/** get 是否推荐 1 是 0 否 */
	public String getIsRecommend() {
		// The flag is a string, so compare it with "1" or "0" rather than a number; an item never
		// filled returns "".
		return isRecommend;
	}

	/** 是否推荐 1 是 0 否 */
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	
	
	/** 是否售卖IsSale 1 是 0 否 */
	 public void setIsSale(String isSale) {
	 this.isSale = isSale;
	 }
	
	 /** 是否售卖IsSale 1 是 0 否 */
	 public String getIsSale() {
	 return isSale;
	 }

	/** get isSetFood */
	public String getIsSetFood() {
		return isSetFood;
	}

	/** set isSetFood */
	public void setIsSetFood(String isSetFood) {
		this.isSetFood = isSetFood;
	}

	/** get isDiscount */
	public String getIsDiscount() {
		return isDiscount;
	}

	/** set isDiscount */
	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	/** get isNew */
	public String getIsNew() {
		return isNew;
	}

	/** isNew */
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	/** 获取isTakeout */
	public String getIsTakeout() {
		return isTakeout;
	}

	/** setistakeout */
	public void setIsTakeout(String isTakeout) {
		this.isTakeout = isTakeout;
	}

	/** get cid */
	public String getCid() {
		return cid;
	}

	/** set cid */
	public void setCid(String cid) {
		this.cid = cid;
	}

	/** get getCname */
	public String getCname() {
		return cname;
	}

	/** set getCname */
	public void setCname(String cname) {
		this.cname = cname;
	}

	/** get 口味 */
	public String getTaste() {
		return taste;
	}

	/** set 口味 */
	public void setTaste(String taste) {
		this.taste = taste;
	}

	/** get 热销 */
	public String getHot() {
		return hot;
	}

	/** set 热销 */
	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getLessnum() {
		return lessnum;
	}

	public void setLessnum(String lessnum) {
		this.lessnum = lessnum;
	}

	public String getLessnuminfo() {
		return lessnuminfo;
	}

	public void setLessnuminfo(String lessnuminfo) {
		this.lessnuminfo = lessnuminfo;
	}

	/** get 描述 */
	public String getContent() {
		return content;
	}

	/** set 描述 */
	public void setContent(String content) {
		this.content = content;
	}

	/** get 商品所在餐馆 */
	public String getStoreid() {
		return storeid;
	}

	/** set 商品所在餐馆 */
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	/** 是否下架 1- 是下架，0是正常 */
	public String getIsSoldout() {
		return isSoldout;
	}

	public void setIsSoldout(String isSoldout) {
		this.isSoldout = isSoldout;
	}

	/** get 订单租品编号 */
	public String getNum() {
		// num starts as null, unlike most string fields here, so this can return null.
		return num;
	}

	/** set 订单租品编号 */
	public void setNum(String num) {
		this.num = num;
	}

	/** get 商品名称 */
	public String getTitle() {
		// title is separate from itemName and starts as null, while itemName starts as "".
		return title;
	}

	/** set 商品名称 */
	public void setTitle(String title) {
		this.title = title;
	}

	/** get 商品单价 */
	public String getPrice() {
		// price is a String kept apart from the Double itemPrice; it starts as null, and so does
		// disPrice.
		return price;
	}

	/** set 商品单价 */
	public void setPrice(String price) {
		this.price = price;
	}

	/** get 商品折扣价 */
	public String getDisPrice() {
		return disPrice;
	}

	/** set 商品折扣价 */
	public void setDisPrice(String disPrice) {
		this.disPrice = disPrice;
	}

	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}
	/**
	 * 设置描述
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * desc is separate from content; both start empty, and neither setter touches the other.
	 */
	public String getDesc() {
		return this.desc;
	}

	/**
	 * sku属性json串
	 */
	private String sku;

	/**
	 * sku starts as null; the JSON text is stored and returned without parsing or checks.
	 */
	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

}

/*
 * Request holder for the evoucher calls. It extends AppApiData and adds many boxed fields with
 * plain getters and setters that do no checks. Ids and amounts are Long, counts and codes are
 * Integer, and dates are String, so any of them can be null when unset. Callers set only the
 * fields a given call needs.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields of the evoucher calls (used list, detail, publish/edit, operate, seller list).
 * Fields left null are not sent.
 */
public class EcouponApiData extends AppApiData {

	// 券id
	private Long id;
	// 1付费获取 2免费获取
	private Integer type;
	// 0可与其他优惠同享 1不可
	private Integer exclusive;
	// 门店id
	private String localstoreId;
	// 适用门店id，逗号分隔
	private String localstoreIds;
	// 上下架/删除操作
	private String operate;
	// 标题
	private String title;
	// 面值
	private Long worth;
	// 1代金券 2兑换券
	private Integer category;
	// 价格（分）
	private Long price;
	// 每人最多购买
	private Integer buyLimit;
	// 每次最多使用
	private Integer userLimit;
	// 满多少可用
	private Integer quota;
	// 图片url
	private String logo;
	// 库存
	private Integer stock;
	// 发放开始
	private String ontimeDate;
	// 发放结束
	private String offtimeDate;
	// 有效期开始
	private String validBeginDate;
	// 有效期结束
	private String validEndDate;
	// 领取方式
	private Integer gainType;
	// 券状态
	private Integer voucherStatus;

	/**
	 * EcouponBusiness.publishCoupon sets the API name, version and ecode flag.
	 */
	public EcouponApiData() {
	}

	/**
	 * The API name, version and ecode flag are passed straight to AppApiData.
	 */
	public EcouponApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getExclusive() {
		return exclusive;
	}

	public void setExclusive(Integer exclusive) {
		this.exclusive = exclusive;
	}

	public String getLocalstoreId() {
		return localstoreId;
	}

	public void setLocalstoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}

	public String getLocalstoreIds() {
		return localstoreIds;
	}

	/**
	 * The store ids are one comma-joined string, not a list; nothing here splits or checks it.
	 */
	public void setLocalstoreIds(String localstoreIds) {
		this.localstoreIds = localstoreIds;
	}

	public String getOperate() {
		return operate;
	}

	/**
	 * operate is free text, and no values are checked here.
	 */
	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getWorth() {
		return worth;
	}

	/**
	 * worth is stored as given, with no unit stated in this class.
	 */
	public void setWorth(Long worth) {
		this.worth = worth;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public Long getPrice() {
		return price;
	}

	/**
	 * The price is kept exactly as passed, with no conversion or range check; its field comment
	 * gives the unit.
	 */
	public void setPrice(Long price) {
		this.price = price;
	}

	public Integer getBuyLimit() {
		return buyLimit;
	}

	/**
	 * buyLimit, userLimit and quota are Integer and accept any value, including negatives, with no
	 * check.
	 */
	public void setBuyLimit(Integer buyLimit) {
		this.buyLimit = buyLimit;
	}

	public Integer getUserLimit() {
		return userLimit;
	}

	public void setUserLimit(Integer userLimit) {
		this.userLimit = userLimit;
	}

	public Integer getQuota() {
		return quota;
	}

	public void setQuota(Integer quota) {
		this.quota = quota;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Integer getStock() {
		return stock;
	}

	/**
	 * The stock is not compared with sales or limits here.
	 */
	public void setStock(Integer stock) {
		this.stock = stock;
	}

	public String getOntimeDate() {
		return ontimeDate;
	}

	/**
	 * The four date strings are stored unparsed, so their format is whatever the caller passes.
	 */
	public void setOntimeDate(String ontimeDate) {
		this.ontimeDate = ontimeDate;
	}

	public String getOfftimeDate() {
		return offtimeDate;
	}

	public void setOfftimeDate(String offtimeDate) {
		this.offtimeDate = offtimeDate;
	}

	public String getValidBeginDate() {
		return validBeginDate;
	}

	public void setValidBeginDate(String validBeginDate) {
		this.validBeginDate = validBeginDate;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

	public Integer getGainType() {
		return gainType;
	}

	/**
	 * The gain-type code is stored as given, with no range check; it is a separate field from
	 * type.
	 */
	public void setGainType(Integer gainType) {
		this.gainType = gainType;
	}

	public Integer getVoucherStatus() {
		return voucherStatus;
	}

	/**
	 * The voucher status is kept as the caller sets it; this class never changes it.
	 */
	public void setVoucherStatus(Integer voucherStatus) {
		this.voucherStatus = voucherStatus;
	}
}

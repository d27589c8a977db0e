/*
 * Holds one request's parameters in wrapper-typed fields. The constructor hands the API name,
 * version and flag to AppApiData. TakeoutRuleActivity fills the rule fields through the setters,
 * and only shopId, o, multiAreaRange and isAll also have getters.
 */
package com.taobao.tongcheng.takeout.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields of the shop rule calls (read o=0 / update o=1; the rule fields are those of
 * RuleOutput), the multi-area delivery scope update and the shop category list. Fields left null
 * are not sent.
 */
public class RuleApiData extends AppApiData {

	// 店铺id
	private Long shopId;
	// 0读取 1修改
	private Integer o;
	// 多配送区域json
	private String multiAreaRange;
	// 多配送区域价格json
	private String multiAreaPrice;
	// 1全部类目
	private Integer isAll;
	// 修改的规则
	private String phone;
	/**
	 * Wrapper types let a null "not set" differ from zero; a null limit is not the same as a limit
	 * of 0.0.
	 */
	private Double limit;
	/**
	 * Comma-joined "from-to" spans, for example "10:00-14:00,17:00-21:00".
	 */
	private String deliveryTime;
	private Integer ahead;
	private Double deliveryFee;
	private Double fullFee;
	private Integer supportDays;
	/**
	 * Cash on delivery as 1 or 0, as TakeoutRuleActivity maps it from a Boolean.
	 */
	private Integer cash;
	/**
	 * Position in the invoice choice array shown by the rule screen.
	 */
	private Integer invoice;
	private Long cateId;
	/**
	 * Area range text as kept by the rule screen and returned from the delivery scope screen.
	 */
	private String areaRange;

	public RuleApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Integer getO() {
		return o;
	}

	public void setO(Integer o) {
		this.o = o;
	}

	public String getMultiAreaRange() {
		return multiAreaRange;
	}

	public void setMultiAreaRange(String multiAreaRange) {
		this.multiAreaRange = multiAreaRange;
	}

	public void setMultiAreaPrice(String multiAreaPrice) {
		this.multiAreaPrice = multiAreaPrice;
	}

	public Integer getIsAll() {
		return isAll;
	}

	public void setIsAll(Integer isAll) {
		this.isAll = isAll;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setLimit(Double limit) {
		this.limit = limit;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public void setAhead(Integer ahead) {
		this.ahead = ahead;
	}

	public void setDeliveryFee(Double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public void setFullFee(Double fullFee) {
		this.fullFee = fullFee;
	}

	public void setSupportDays(Integer supportDays) {
		this.supportDays = supportDays;
	}

	public void setCash(Integer cash) {
		this.cash = cash;
	}

	public void setInvoice(Integer invoice) {
		this.invoice = invoice;
	}

	public void setCateId(Long cateId) {
		this.cateId = cateId;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}
}

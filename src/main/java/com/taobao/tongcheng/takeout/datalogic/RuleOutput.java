package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

/**
 * Shop rule answer (mtop.life.diandian.optionShop, o=0). areaRange is the delivery polygon as a
 * JSON array of {la, lo} points; deliveryTime holds the delivery time spans as
 * "HH:mm-HH:mm" joined by ",".
 */
public class RuleOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// 配送范围
	private String areaRange;
	// 联系电话
	private String phone;
	// 起送金额
	private Double limit;
	// 配送时段
	private String deliveryTime;
	// 提前下单分钟数
	private Integer ahead;
	// 配送费
	private Double deliveryFee;
	// 订单满多少免配送费
	private Double fullFee;
	// 可预订天数
	private Integer supportDays;
	// 货到付款 1支持 0不支持
	private Integer cash;
	// 发票 1提供 0不提供
	private Integer invoice;
	// 店铺类目
	private Long cateId;
	private String cateName;

	public String getAreaRange() {
		return areaRange;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Double getLimit() {
		return limit;
	}

	public void setLimit(Double limit) {
		this.limit = limit;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public Integer getAhead() {
		return ahead;
	}

	public void setAhead(Integer ahead) {
		this.ahead = ahead;
	}

	public Double getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(Double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public Double getFullFee() {
		return fullFee;
	}

	public void setFullFee(Double fullFee) {
		this.fullFee = fullFee;
	}

	public Integer getSupportDays() {
		return supportDays;
	}

	public void setSupportDays(Integer supportDays) {
		this.supportDays = supportDays;
	}

	public Integer getCash() {
		return cash;
	}

	public void setCash(Integer cash) {
		this.cash = cash;
	}

	public Integer getInvoice() {
		return invoice;
	}

	public void setInvoice(Integer invoice) {
		this.invoice = invoice;
	}

	public Long getCateId() {
		return cateId;
	}

	public void setCateId(Long cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
}

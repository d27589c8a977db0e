package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Item detail request: item id, item type (1 dine-in, 2 takeout), seller view flag and the
 * request source. Fields left null are not sent.
 */
public class OrderItemDetailApiData extends AppApiData {

	// 商品id
	private Long itemId;
	// 1本地 2外卖
	private Integer type;
	// 1卖家视角
	private Integer isSeller;
	// 请求来源
	private Integer from;

	public OrderItemDetailApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getIsSeller() {
		return isSeller;
	}

	public void setIsSeller(Integer isSeller) {
		this.isSeller = isSeller;
	}

	public Integer getFrom() {
		return from;
	}

	public void setFrom(Integer from) {
		this.from = from;
	}
}

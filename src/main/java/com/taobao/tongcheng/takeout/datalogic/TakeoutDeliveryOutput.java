package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

/**
 * One delivery provider a takeout order can be handed to; id 0 is the shop's own delivery.
 */
public class TakeoutDeliveryOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// 配送商id
	private Long deliveryId;
	// 配送商名
	private String deliveryName;

	public TakeoutDeliveryOutput() {
	}

	public Long getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(Long deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}
}

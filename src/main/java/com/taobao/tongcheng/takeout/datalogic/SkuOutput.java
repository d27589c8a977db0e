package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

/**
 * One SKU as the server sends it: pv is the JSON text of its property/value pairs (SkuContainer).
 */
public class SkuOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// sku id
	private String skuId;
	// 外部sku id
	private String outSkuId;
	// 属性值json
	private String pv;
	// 价格
	private double price;
	// 库存
	private int quantity;

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getOutSkuId() {
		return outSkuId;
	}

	public void setOutSkuId(String outSkuId) {
		this.outSkuId = outSkuId;
	}

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}

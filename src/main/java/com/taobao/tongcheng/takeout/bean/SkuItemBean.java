package com.taobao.tongcheng.takeout.bean;

import com.taobao.tongcheng.takeout.datalogic.SkuContainer;

import java.io.Serializable;
import java.util.List;

/**
 * One SKU of an item while it is edited: its property/value pairs, price and stock, and the ids
 * it has on the server.
 */
public class SkuItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String skuId;
	private String outSkuId;
	private double price;
	private int quantity;
	private List<SkuContainer> skuList;

	public SkuItemBean() {
	}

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

	public List<SkuContainer> getSkuList() {
		return skuList;
	}

	public void setSkuList(List<SkuContainer> skuList) {
		this.skuList = skuList;
	}
}

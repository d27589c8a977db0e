/*
 * Holds the shop info answer: a nested Shop that carries only the shop name.
 */
package com.taobao.tongcheng.check.datalogic;

import java.io.Serializable;

/**
 * Shop info of the signed-in seller.
 */
public class ShopOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	private Shop shop;

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * Shop is Serializable too, so a ShopOutput can be serialized together with its Shop.
	 */
	public static class Shop implements Serializable {

		private static final long serialVersionUID = 1L;

		private String shopName;

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
	}
}

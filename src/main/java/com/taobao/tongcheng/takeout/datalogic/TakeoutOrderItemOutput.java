package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

/**
 * One line of a takeout order: title, count, unit price and source (see SourceType).
 */
public class TakeoutOrderItemOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// 商品名
	private String title;
	// 数量
	private int num;
	// 单价
	private String nowPrice;
	// 来源
	private int source;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * Where an order line comes from: a gift or an exchange; other values are ordinary lines.
	 */
	public static enum SourceType {
		GIVE(1), EXCHANGE(2);

		public int value;

		private SourceType(int value) {
			this.value = value;
		}
	}
}

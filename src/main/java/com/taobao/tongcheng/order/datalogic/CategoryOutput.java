package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

/**
 * One shop category. The store category list fills categoryId, categoryName and itemNum; the
 * custom category calls use cid, name and order (the sort position).
 */
public class CategoryOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// 类别id
	private String categoryId;
	// 类别名
	private String categoryName;
	// 类别下商品数
	private String itemNum;
	// 自定义类别id
	private String cid;
	// 自定义类别名
	private String name;
	// 排序位置
	private String order;

	public CategoryOutput() {
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getItemNum() {
		return itemNum;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}

package com.taobao.tongcheng.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * Request fields for the store category calls (list, add, edit, delete, sort). Every field starts
 * null and each call sets only what its API needs.
 */
public class CategoryApiData extends AppApiData {

	// 门店id
	private String storeId;
	// 门店类型
	private Integer storeType;
	// 类别名
	private String categoryName;
	// 类别id
	private Long categoryId;
	// 排序后的类别id串
	private String categoryIds;

	public CategoryApiData(String api_name, String version, boolean need_ecode) {
		super(api_name, version, need_ecode);
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public Integer getStoreType() {
		return storeType;
	}

	public void setStoreType(Integer storeType) {
		this.storeType = storeType;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryIds() {
		return categoryIds;
	}

	public void setCategoryIds(String categoryIds) {
		this.categoryIds = categoryIds;
	}
}

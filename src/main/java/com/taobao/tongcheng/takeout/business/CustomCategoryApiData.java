/*
 * Holds the request parameters for the category manager call. These are a store id, an operation
 * code, a category payload and a business type, each null until set. They sit on top of the API
 * name, version and session flag that go to AppApiData.
 */
package com.taobao.tongcheng.takeout.business;

import com.taobao.tongcheng.connect.AppApiData;
import com.taobao.tongcheng.order.datalogic.CategoryListOutput;

public class CustomCategoryApiData extends AppApiData{
	private String storeId = null;
	
	/**
	 * Operation code read by the remote API. CustomCategoryBusiness sets 0 for list, 1 for add, 2
	 * for edit and 3 for delete.
	 */
	private Integer type = null;
	
	private CategoryListOutput category = null;
	
	private Integer bizType = null;

	/**
	 * The base class takes the API name, the version string and whether the call needs a signed-in
	 * session.
	 */
	public CustomCategoryApiData(String api, String v, boolean needSession) {
		super(api, v, needSession);
	}

	

	public String getStoreId() {
		return storeId;
	}



	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}



	public Integer getType() {
		return type;
	}



	public void setType(Integer type) {
		this.type = type;
	}



	public CategoryListOutput getCategory() {
		return category;
	}



	public void setCategory(CategoryListOutput category) {
		this.category = category;
	}

	

	public Integer getBizType() {
		return bizType;
	}



	public void setBizType(Integer bizType) {
		this.bizType = bizType;
	}
	

}

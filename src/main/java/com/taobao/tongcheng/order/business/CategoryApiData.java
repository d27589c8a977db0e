/*
 * Request body for the category-management API; CategoryBusiness fills the store id, the operation
 * type and the category, while bizType is only set by callers that need it.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;
import com.taobao.tongcheng.order.datalogic.CategoryListOutput;

public class CategoryApiData extends AppApiData {

	public CategoryApiData(String apiName, String version, boolean authFlag) {
		super(apiName, version, authFlag);
	}
	
	/*
	 * type (operation type type = 0 -> list type =1 -> add type =2 -> update
	 * type =3 -> delete )
	 */

	private String storeId=null;
	/**
	 * Boxed Integer so an unset type or bizType stays null rather than 0, which as a type would
	 * mean list; every field starts null until its setter runs.
	 */
	private Integer type=null;
	private CategoryListOutput category=null;
	private Integer bizType=null;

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

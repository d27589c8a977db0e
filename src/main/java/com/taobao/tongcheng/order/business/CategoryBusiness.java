/*
 * Sends four category operations to one remote API that differ only in the type value and request
 * code. In each method the type equals its s_RT_ code, 0 for list through 3 for delete, and every
 * reply is parsed as CategoryListOutput. The store id and the category argument are sent for every
 * operation, including a list.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.CategoryListOutput;

public class CategoryBusiness extends AppRemoteBusiness {
	private static final String CATEGORY_MANAGER = "mtop.life.diandian.categoryManager";

	public static final int s_RT_CATEGORY_LIST = 0;
	public static final int s_RT_CATEGORY_ADD = 1;
	public static final int s_RT_CATEGORY_EDIT = 2;
	public static final int s_RT_CATEGORY_DELETE = 3;

	public CategoryBusiness(Application application) {
		super(application);
	}

	public CategoryBusiness() {
		super(TaoCouponApplication.instance);
	}

	public RemoteBusiness categoryList(String storeId, CategoryListOutput category) {
		CategoryApiData apiData = new CategoryApiData(CATEGORY_MANAGER, "1.0", true);
		apiData.setStoreId(storeId);
		apiData.setType(0);
		apiData.setCategory(category);
		return startRequest(apiData, CategoryListOutput.class, s_RT_CATEGORY_LIST);
	}

	/**
	 * Add, edit and delete repeat the list setup with type 1, 2 and 3; changing a type without its
	 * s_RT_ code would make callbacks read the reply as the wrong operation.
	 */
	public RemoteBusiness categoryAdd(String storeId, CategoryListOutput category) {
		CategoryApiData apiData = new CategoryApiData(CATEGORY_MANAGER, "1.0", true);
		apiData.setStoreId(storeId);
		apiData.setType(1);
		apiData.setCategory(category);
		return startRequest(apiData, CategoryListOutput.class, s_RT_CATEGORY_ADD);
	}

	public RemoteBusiness categoryEdit(String storeId, CategoryListOutput category) {
		CategoryApiData apiData = new CategoryApiData(CATEGORY_MANAGER, "1.0", true);
		apiData.setStoreId(storeId);
		apiData.setType(2);
		apiData.setCategory(category);
		return startRequest(apiData, CategoryListOutput.class, s_RT_CATEGORY_EDIT);
	}

	public RemoteBusiness categoryDelete(String storeId, CategoryListOutput category) {
		CategoryApiData apiData = new CategoryApiData(CATEGORY_MANAGER, "1.0", true);
		apiData.setStoreId(storeId);
		apiData.setType(3);
		apiData.setCategory(category);
		return startRequest(apiData, CategoryListOutput.class, s_RT_CATEGORY_DELETE);
	}

}

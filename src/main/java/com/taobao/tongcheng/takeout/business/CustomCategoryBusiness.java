/*
 * Sends list, add, edit and delete requests for custom categories to one remote API. Each method
 * builds a fresh CustomCategoryApiData for version "1.0" with a session required. It fills in the
 * store id, category and business type, then sets an operation code. The result of startRequest is
 * returned to the caller, and every reply is expected as a CategoryListOutput. The request-type
 * constant passed to startRequest has the same value as the operation code set on the data.
 */
package com.taobao.tongcheng.takeout.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.CategoryListOutput;

public class CustomCategoryBusiness extends AppRemoteBusiness{
	
	/**
	 * Every operation goes to this single API name; only the type field tells the server which
	 * action to take.
	 */
	private final static String CATEGORY_MANAGER = "mtop.life.diandian.categoryManager";
	
	/**
	 * Request-type ids handed to startRequest. Each value equals the literal type set in the
	 * matching method, so changing one without the other makes them disagree.
	 */
	public final static int s_RT_CATEGORY_LIST = 0;
	public final static int s_RT_CATEGORY_ADD = 1;
	public final static int s_RT_CATEGORY_EDIT = 2;
	public final static int s_RT_CATEGORY_DELETE = 3;
	
	public CustomCategoryBusiness(Application app) {
		super(app);
	}

	public CustomCategoryBusiness() {
		super(TaoCouponApplication.c);
	}

	/**
	 * Passes the caller's category and business type through unchanged, so the list request can
	 * carry a category payload too.
	 */
	public RemoteBusiness categoryList(String storeId,CategoryListOutput category,Integer bizType) {
		CustomCategoryApiData apiData = new CustomCategoryApiData(CATEGORY_MANAGER, "1.0", true);
		apiData.setStoreId(storeId);
		// The literal 0 here matches s_RT_CATEGORY_LIST passed below.
		apiData.setType(0);
		apiData.setCategory(category);
		apiData.setBizType(bizType);
		return startRequest(apiData, CategoryListOutput.class, s_RT_CATEGORY_LIST);
	}
	
	public RemoteBusiness categoryAdd(String storeId,CategoryListOutput category,Integer bizType) {
		CustomCategoryApiData apiData = new CustomCategoryApiData(CATEGORY_MANAGER, "1.0", true);
		apiData.setStoreId(storeId);
		apiData.setType(1);
		apiData.setCategory(category);
		apiData.setBizType(bizType);
		return startRequest(apiData, CategoryListOutput.class, s_RT_CATEGORY_ADD);
	}
	
	public RemoteBusiness categoryEdit(String storeId,CategoryListOutput category,Integer bizType) {
		CustomCategoryApiData apiData = new CustomCategoryApiData(CATEGORY_MANAGER, "1.0", true);
		apiData.setStoreId(storeId);
		apiData.setType(2);
		apiData.setCategory(category);
		apiData.setBizType(bizType);
		return startRequest(apiData, CategoryListOutput.class, s_RT_CATEGORY_EDIT);
	}
	
	public RemoteBusiness categoryDelete(String storeId,CategoryListOutput category,Integer bizType) {
		CustomCategoryApiData apiData = new CustomCategoryApiData(CATEGORY_MANAGER, "1.0", true);
		apiData.setStoreId(storeId);
		apiData.setType(3);
		apiData.setCategory(category);
		apiData.setBizType(bizType);
		return startRequest(apiData, CategoryListOutput.class, s_RT_CATEGORY_DELETE);
	}
}

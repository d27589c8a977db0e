/*
 * Remote calls to list, add, rename, reorder and delete store categories. Each method fills a
 * CategoryApiData with storeId and storeType plus the field its call needs. Most then start an
 * async request tagged with one of the s_RT_ codes; categoryList instead wraps the request in a
 * ListDataLogic for paging. The list calls use api version "2.0" and the changing calls "1.0", and
 * every call sets the ecode flag to true.
 */
package com.taobao.tongcheng.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.order.datalogic.OrderCategoryListOutput;

import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

public class CategoryBusiness extends AppRemoteBusiness {
	private static final String TAG = "CategoryBusiness";
	// 获取类别
	private static final String CATEGORY_LIST = "mtop.life.diandian.categoryList";
	// 新增类别
	private static final String CATEGORY_ADD = "mtop.life.diandian.addCategory";
	// 编辑
	private static final String CATEGORY_EDIT = "mtop.life.diandian.updateCategory";
	// 删除类别
	private static final String CATEGORY_DELETE = "mtop.life.diandian.deleteCategory";
	private static final String CATEGORY_SORT = "mtop.life.diandian.sortCategory";
	/**
	 * Request-type codes 0 to 4, one per call, passed with each request so replies can be matched
	 * to it.
	 */
	public static final int s_RT_CATEGORY_LIST = 0;
	public static final int s_RT_CATEGORY_ADD = 1;
	public static final int s_RT_CATEGORY_EDIT = 2;
	public static final int s_RT_CATEGORY_DELETE = 3;
	public static final int s_RT_CATEGORY_SORT = 4;

	public CategoryBusiness(Application application) {
		super(application);
	}

	public CategoryBusiness() {
		super(TaoCouponApplication.context);
	}
	/**
	 * No request is fired here. Instead a paged list source is built: the helper reads rows from
	 * the "categories" key into CategoryOutput, and ListDataLogic receives that helper and a
	 * default PageParamBuilder, with null as its first and last arguments.
	 */
	public ListDataLogic categoryList(String storeId, Integer storeType) {
		CategoryApiData indata = new CategoryApiData(CATEGORY_LIST, "2.0", true);
		indata.setStoreId(storeId);
		indata.setStoreType(storeType);
		AppListViewConnectHelper connectHelper = new AppListViewConnectHelper(
				indata, CategoryOutput.class);
		connectHelper.setDataListKey("categories");
		PageParamBuilder pagerParamBuiler = new PageParamBuilder();
		
		return new ListDataLogic(null, connectHelper, pagerParamBuiler, null);
	}
	/**
	 * Sends the same request as categoryList but starts it directly as a keyed list request tagged
	 * s_RT_CATEGORY_LIST, instead of returning a list source.
	 */
	public RemoteBusiness categoryListForActivity(String storeId, Integer storeType) {
		CategoryApiData indata = new CategoryApiData(CATEGORY_LIST, "2.0", true);
		indata.setStoreId(storeId);
		indata.setStoreType(storeType);
		return startKeyListRequest(indata, CategoryOutput.class,
				s_RT_CATEGORY_LIST, "categories", null);
	}

	/**
	 * 添加商品类别
	 */
	public RemoteBusiness categoryAdd(String storeId, Integer storeType,
			String cateName) {
		CategoryApiData data = new CategoryApiData(CATEGORY_ADD, "1.0", true);
		data.setStoreId(storeId);
		data.setStoreType(storeType);
		data.setCategoryName(cateName);
		return startPostRequest(data, OrderCategoryListOutput.class,
				s_RT_CATEGORY_ADD);
	}

	/**
	 * 更新商品类别排序
	 */
	public RemoteBusiness categorySortUpdate(String storeId, Integer storeType,
			String cateIds) {
		CategoryApiData data = new CategoryApiData(CATEGORY_SORT, "1.0", true);
		data.setStoreId(storeId);
		data.setStoreType(storeType);
		// cateIds is a single String, so the caller must pack the new order of ids into that one
		// value before calling.
		data.setCategoryIds(cateIds);
		return startPostRequest(data, OrderCategoryListOutput.class,
				s_RT_CATEGORY_SORT);
	}

	/**
	 * 更新商品类别名网络请求
	 */
	public RemoteBusiness categoryNameEdit(String storeId, Integer storeType,
			Long categoryId, String cateName) {
		CategoryApiData data = new CategoryApiData(CATEGORY_EDIT, "1.0", true);
		data.setStoreId(storeId);
		data.setStoreType(storeType);
		data.setCategoryId(categoryId);
		data.setCategoryName(cateName);
		return startPostRequest(data, OrderCategoryListOutput.class, s_RT_CATEGORY_EDIT);
	}

	/**
	 * 删除商品类别
	 */
	public RemoteBusiness categoryDelete(String storeId, Integer storeType, Long categoryId) {
		CategoryApiData data = new CategoryApiData(CATEGORY_DELETE, "1.0", true);
		data.setStoreId(storeId);
		data.setCategoryId(categoryId);
		data.setStoreType(storeType);
		// Unlike add, sort and edit, which go through startPostRequest, delete goes through
		// startRequest.
		return startRequest(data, OrderCategoryListOutput.class,
				s_RT_CATEGORY_DELETE);
	}
}

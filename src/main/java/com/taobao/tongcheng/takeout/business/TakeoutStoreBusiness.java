package com.taobao.tongcheng.takeout.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.connect.IndexListViewConnectHelper;
import com.taobao.tongcheng.takeout.datalogic.TakeoutShopOutput;

import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

public class TakeoutStoreBusiness extends AppRemoteBusiness {
	// 获取店铺列表
	private static final String GET_SHOP_LIST = "mtop.life.diandian.sellerShopList";
	// 获取订单数目
	private final static String GET_ORDER_COUNT = "mtop.life.diandian.getOrderCountByShop";
	// 更新店铺营业状态
	private final static String OPTION_SHOP = "mtop.life.diandian.updateShopOpenStatus";
	// 获取入驻信息状态
	private final static String GET_SHOP_STATUS = "mtop.dd.seller.store.openTakeoutStore";
	// 上传电子照片
	private final static String UPLOAD_LICENSE_PICURL = "mtop.dd.seller.store.putBusinessLicence";

	// 店铺列表
	public static final int s_STORE_LIST = 0;
	// 订单数量
	public static final int s_STORE_COUNT = 1;
	// 开启店铺
	public static final int s_STORE_OPEN_SHOP = 2;
	// 关闭店铺
	public static final int s_STORE_CLOSE_SHOP = 3;
	// 获取入驻信息状态
	public static final int s_GET_SHOP_STATUS = 4;
	// 上传电子照片
	public static final int s_UPLOAD_LICENSE_PICURL = 5;
	//休息店铺
	public static final int s_STORE_REST_SHOP = 6;
	
	public TakeoutStoreBusiness(Application application) {
		super(application);
	}
	public TakeoutStoreBusiness() {
		super(TaoCouponApplication.context);
	}

	/**
	 * 获取店铺列表
	 * @param perpage 每页条数
	 * @param page 翻页
	 * @return remotebusiness object
	 * */
	public RemoteBusiness getTakeoutShopList(int perpage, int page,int status) {
		// page starts at 0 and pageNo starts at 1, so page 0 requests pageNo 1. The shop list is
		// read from "result" with no total key.
		TakeoutStoreApiData apiData = new TakeoutStoreApiData(GET_SHOP_LIST, "1.0",true);
		apiData.setPageSize(perpage);
		apiData.setPageNo(page + 1);
		apiData.setShopStatus(status);// 0休息 1营业
		return startKeyListRequest(apiData, TakeoutShopOutput.class,s_STORE_LIST, "result", null);
	}
	
	/**
	 * 获取商家店铺列表组件
	 * @param status 指定获取营业或休息商铺
	 * @return ListDataLogic
	 */
	public ListDataLogic getTakeoutShopList(Integer status) {
		// Overload that pages automatically: 20 shops per page, using the "pageNo" and "pageSize"
		// keys. The shopStatus value 0 means resting and 1 means open.
		TakeoutStoreApiData apiData = new TakeoutStoreApiData(GET_SHOP_LIST, "1.0",true);
		apiData.setShopStatus(status);// 0休息 1营业
		IndexListViewConnectHelper conn = new IndexListViewConnectHelper(apiData, TakeoutShopOutput.class);
		conn.setDataListKey("result");
		// 初始化参数生成器
		PageParamBuilder paramBuiler = new PageParamBuilder();
		paramBuiler.setPageKey("pageNo");
		paramBuiler.setPageSizeKey("pageSize");
		// 设置初始每页条数
		paramBuiler.setPageSize(20);
		
		return new ListDataLogic(null, conn, paramBuiler, null);
	}
	
	/**
	 * 获取订单数目
	 * @param shopId 店铺id
	 * @param status 订单状态
	 * @return remotebusiness object
	 * */
	public RemoteBusiness getOrderCount(long shopId, int status) {
		// The shop id goes as wid, with the status. The count is read from the "count" key as an
		// Integer.
		TakeoutStoreApiData apiData = new TakeoutStoreApiData(GET_ORDER_COUNT, "1.0",true);
		apiData.setWid(shopId);
		apiData.setStatus(status);
		return startKeyMapRequest(apiData, Integer.class,s_STORE_COUNT, "count");
	}

	/**
	 * 开启店铺
	 * @param shopId 店铺id
	 * @return remotebusiness object
	 * */
	public RemoteBusiness openWaimaiShop(long shopId){
		// Open, close and rest all call the same API and differ only in isOpen: 1 here. Each uses
		// its own request type so the callback can tell them apart.
		TakeoutStoreApiData apiData = new TakeoutStoreApiData(OPTION_SHOP, "1.1",true);
		apiData.setShopId(shopId);
		apiData.setIsOpen(1);
		return startKeyMapRequest(apiData, String.class, s_STORE_OPEN_SHOP, "result");
	}

	/**
	 * 关闭店铺
	 * @param shopId 店铺id
	 * @return remotebusiness object
	 * */
	public RemoteBusiness closeWaimaiShop(long shopId){
		// isOpen 0 closes the shop. The reply's "result" is read as a String.
		TakeoutStoreApiData apiData = new TakeoutStoreApiData(OPTION_SHOP, "1.1",true);
		apiData.setShopId(shopId);
		apiData.setIsOpen(0);
		return startKeyMapRequest(apiData, String.class, s_STORE_CLOSE_SHOP, "result");
	}
	
	/**
	 * 休息店铺 recessWaimaiShop
	 * @param shopId 店铺id
	 * @return remotebusiness object
	 * */
	public RemoteBusiness recessWaimaiShop(long shopId){
		// isOpen 5 puts the shop in rest. It reports under s_STORE_REST_SHOP, which is 6, not 5.
		TakeoutStoreApiData apiData = new TakeoutStoreApiData(OPTION_SHOP, "1.1",true);
		apiData.setShopId(shopId);
		apiData.setIsOpen(5);
		return startKeyMapRequest(apiData, String.class, s_STORE_REST_SHOP, "result");
	}
	
	/**
	 * 获取店铺入驻信息状态 
	 * @param shopId 店铺id
	 * @param submit true/false
	 * @return remotebusiness object
	 * */
	public RemoteBusiness shopStatus(long shopId,boolean submit){
		// The submit flag is sent along with the shop id. The whole response is parsed as a
		// TakeoutShopOutput.
		TakeoutStoreApiData apiData = new TakeoutStoreApiData(GET_SHOP_STATUS, "1.0",true);
		apiData.setShopId(shopId);
		apiData.setSubmit(submit);
		return startRequest(apiData, TakeoutShopOutput.class, s_GET_SHOP_STATUS);
	}
	
	/**
	 * 上传营业执照电子照片
	 * @param shopId 店铺id
	 * @param picUrl 营业执照照片url
	 * @param expirationDate 营业执照有效期
	 * @return remotebusiness object
	 * */
	public RemoteBusiness uploadLicense(long shopId, String picUrl, String expirationDate) {
		// picUrl and expirationDate are sent as the caller gives them. The reply's "result" is
		// read as a Boolean.
		TakeoutStoreApiData apiData = new TakeoutStoreApiData(UPLOAD_LICENSE_PICURL, "1.0",true);
		apiData.setShopId(shopId);
		apiData.setPicUrl(picUrl);
		apiData.setExpirationDate(expirationDate);
		return startKeyMapRequest(apiData, Boolean.class, s_UPLOAD_LICENSE_PICURL, "result");
	}

}

/*
 * Builds seller-side takeout order requests. Each method fills a TakeoutOrderApiData with an
 * endpoint name, version and parameters. It then either starts a one-shot request through the
 * inherited AppRemoteBusiness starters or wraps the data in a ListDataLogic for paged loading. The
 * int constants are the request codes passed to those starters, so a listener can tell which call
 * a response belongs to, and they must stay distinct. getSyncDetail is the one method that hands
 * back the parsed model itself instead of a RemoteBusiness.
 */
package com.taobao.tongcheng.takeout.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.takeout.bean.TakeoutOrderRequestEnum;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

import mtopsdk.mtop.util.Result;

import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

/**
 * @brief   外卖订单业务层
 * 
 */
public class TakeoutOrderBusiness extends AppRemoteBusiness {
	
	//订单列表
	private static final String GET_ORDER_LIST = "mtop.life.diandian.getOrderListForSeller";
	//订单详情
	private static final String GET_ORDER_DETAIL = "mtop.life.diandian.getTcOrderDetail";
	//确认订单操作
	private final static String CONFIRM_ORDER = "mtop.life.diandian.sellerConfirm";
	//拒绝订单操作
	private final static String REFUSE_ORDER = "mtop.life.diandian.sellerRefuse";
	

	/* 订单列表 */
	public static final int s_ORDER_LIST = 0;
	/* 订单详情 */
	public static final int s_ORDER_DETAIL = 1;
	/* 确认订单 */
	public static final int s_CONFIRM_ORDER = 2;
	/* 拒绝订单 */
	public static final int s_REFUSE_ORDER = 3;
	/* 待确认订单数 */
	public static final int s_ORDER_WAITING_COUNT = 4;

	public TakeoutOrderBusiness(Application application){
		super(application);
	}
	public TakeoutOrderBusiness(){
		super(TaoCouponApplication.context);
	}

	public RemoteBusiness getOrderQueue(long shopId, int status, int isAllShop){
		TakeoutOrderApiData apiData = new TakeoutOrderApiData(GET_ORDER_LIST, "1.1",true);
		// A shopId of zero or below leaves wid unset, so the request is not narrowed to one shop;
		// isAllShop is still sent as given.
		if (shopId > 0) {
			apiData.setWid(shopId);
		}
		apiData.setStatus(status);
		// A single fixed request for page 1 with 20 rows, with no paging helper, unlike
		// orderListForSeller.
		apiData.setPs(20);
		apiData.setPn(1);
		apiData.setIsAllShop(isAllShop);
		// Entries under "list" are parsed as TakeoutOrderOutput and "total" is read as the overall
		// count, delivered under s_ORDER_LIST.
		return startKeyListRequest(apiData, TakeoutOrderOutput.class, s_ORDER_LIST, "list", "total");
	}
	/**
	 * Number of unconfirmed orders at one shop (AppNotify's polling): the "total" of the seller
	 * order list filtered to unconfirmed orders, asked with a single row. The model is that
	 * Integer, or "" when the response has no total.
	 */
	public RemoteBusiness getOrderWatingCount(Long shopId) {
		TakeoutOrderApiData apiData = new TakeoutOrderApiData(GET_ORDER_LIST, "1.1",true);
		apiData.setWid(shopId);
		apiData.setStatus(TakeoutOrderRequestEnum.OrderStatus.UNCONFIRM.value);
		apiData.setPs(1);
		apiData.setPn(1);
		apiData.setIsAllShop(0);
		return startKeyMapRequest(apiData, Integer.class, s_ORDER_WAITING_COUNT, "total");
	}
	public ListDataLogic orderListForSeller(long shopId, int status, int isAllShop) {

		TakeoutOrderApiData apiData = new TakeoutOrderApiData(GET_ORDER_LIST, "1.1",true);
		if (shopId > 0) {
			apiData.setWid(shopId);
		}
		apiData.setStatus(status);
		// 0顺序1倒序
		apiData.setType(0);
		apiData.setIsAllShop(isAllShop);

		// Same list and total keys as getOrderQueue, but here the helper and PageParamBuilder page
		// through the results, writing the page number to pn and the page size to ps, 10 rows at a
		// time.
		AppListViewConnectHelper conn = new AppListViewConnectHelper(apiData, TakeoutOrderOutput.class);
		conn.setTotalNumKey("total");
		conn.setDataListKey("list");

		// 初始化参数生成器
		PageParamBuilder paramBuiler = new PageParamBuilder();
		paramBuiler.setPageKey("pn");
		paramBuiler.setPageSizeKey("ps");
		// 设置初始每页条数
		paramBuiler.setPageSize(10);

		return new ListDataLogic(null, conn, paramBuiler, null);
	}
	public ListDataLogic orderListSearchForSeller(TakeoutOrderApiData apiData) {

		// Overwrites the endpoint fields on the caller's object, so callers only need to fill in
		// the search filters; the passed apiData is changed in place. Pages here are 20 rows, not
		// 10.
		apiData.setAPI_NAME(GET_ORDER_LIST);
		apiData.setVERSION("1.1");
		apiData.setNEED_ECODE(true);
		
		AppListViewConnectHelper conn = new AppListViewConnectHelper(apiData, TakeoutOrderOutput.class);
		conn.setTotalNumKey("total");
		conn.setDataListKey("list");

		// 初始化参数生成器
		PageParamBuilder paramBuiler = new PageParamBuilder();
		paramBuiler.setPageKey("pn");
		paramBuiler.setPageSizeKey("ps");
		// 设置初始每页条数
		paramBuiler.setPageSize(20);

		return new ListDataLogic(null, conn, paramBuiler, null);
	}
	
	/**
	 * 获取订单详情
	 * @param mOrderId
	 * @return remotebusiness object
	 */
	public RemoteBusiness getDetail(long mOrderId){
		TakeoutOrderApiData apiData = new TakeoutOrderApiData(GET_ORDER_DETAIL, "1.0",true);
		apiData.setOid(mOrderId);
		// Parsed as a single TakeoutOrderOutput; detail uses endpoint version 1.0 while the list
		// and confirm calls use 1.1.
		return startRequest(apiData, TakeoutOrderOutput.class, s_ORDER_DETAIL);
	}

	public TakeoutOrderOutput getSyncDetail(long mOrderId) throws Exception{
		TakeoutOrderApiData apiData = new TakeoutOrderApiData(GET_ORDER_DETAIL, "1.0",true);
		apiData.setOid(mOrderId);
		Result<TakeoutOrderOutput> result = startSyncRequest(apiData, TakeoutOrderOutput.class);
		// A failed Result becomes a plain Exception carrying its error info, so the caller gets
		// either the model or an exception.
		if(result.isSuccess()){
			return result.getModel();
		}else{
			throw new Exception(result.getErrInfo());
		}
	}
	
	/**确认订单
	 * @param orderId 订单id
	 * @param deliveryId 快递公司id
	 * @return remotebusiness对象
	 */
	public RemoteBusiness confirmOrder(Long orderId, Long deliveryId) {
		// Confirmation sends orderId, not the oid that detail and refusal use, plus the chosen
		// delivery id.
		TakeoutOrderApiData apiData = new TakeoutOrderApiData(CONFIRM_ORDER, "1.1",true);
		apiData.setOrderId(orderId);
		apiData.setDeliveryId(deliveryId);
		return startRequest(apiData, TakeoutOrderOutput.class, s_CONFIRM_ORDER);
	}

	/**拒绝订单
	 * @param oid 订单id
	 * @param reasion 拒绝理由
	 * @return remotebusiness对象
	 */
	public RemoteBusiness refuseOrder(Long oid, String reasion){
		TakeoutOrderApiData apiData = new TakeoutOrderApiData(REFUSE_ORDER, "1.0",true);
		apiData.setOid(oid);
		apiData.setReasion(reasion);
		return startRequest(apiData, TakeoutOrderOutput.class, s_REFUSE_ORDER);
	}
}

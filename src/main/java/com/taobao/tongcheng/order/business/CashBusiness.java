/*
 * Every asynchronous method returns the RemoteBusiness from startRequest, and its reply reaches
 * the registered listener parsed into the result class given. getSyncDetail instead takes its
 * reply through startSyncRequest and returns the model directly or turns a failed Result into an
 * Exception. Paging, store and order arguments are copied onto the request without checks.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.OrderCashListOutput;
import com.taobao.tongcheng.order.datalogic.OrderCashOutput;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;

import mtopsdk.mtop.util.Result;

import unnamed.LoginHelper;

/**
 * Order API calls. Each builds an OrderCashApiData with an API name and version and tags the request
 * with an s_RT_ code. Callbacks use that code to tell replies apart.
 */
public class CashBusiness extends AppRemoteBusiness{
	private static final String ORDER_CREATE = "mtop.dd.order.create";
	private static final String ORDER_CLOSE = "mtop.tongcheng.api.orderService.close";
	private static final String ORDER_DETAIL = "mtop.dd.order.getByShop";
	private static final String ORDER_DETAIL_BY_ORDERID = "mtop.dd.menu.getMenuDetailByPaidId";
	private static final String ORDER_STATUS = "mtop.dd.order.getStatus";
	private static final String ORDER_LISTS = "mtop.dd.order.getListByShop";
	private static final String ORDER_LISTS_BY_STOREID = "mtop.dd.order.getListByLocalstoreId";
	private static final String ORDER_EVOUCHER = "mtop.dd.order.getUsedEvoucherFromOrder";
	
	public static final int s_RT_CREATE = 1;
	public static final int s_RT_CLOSE = 2;
	public static final int s_RT_DETAIL = 3;
	public static final int s_RT_STATUS = 4;
	public static final int s_RT_LISTS = 5;
	public static final int s_RT_EVOUCHER = 6;
	public static final int s_RT_ORDER_DETAIL_BY_ORDERID = 7;
	public static final int s_RT_ORDER_LISTS_BY_STOREID = 8;
	/**
	 * The no-argument constructor uses TaoCouponApplication.instance, so that instance must be set
	 * before it is called.
	 */
	public CashBusiness(Application application) {
		super(application);
	}
	public CashBusiness() {
		super(TaoCouponApplication.instance);
	}
	
	public RemoteBusiness doCreate(double amount, boolean isEvoucher, String tableNum)
	{
		OrderCashApiData apiData = new OrderCashApiData(ORDER_CREATE,"1.0",true);
		apiData.setAmount(amount);
		apiData.setEvoucher(isEvoucher);
		apiData.setTable(tableNum);
		return startRequest(apiData, OrderCashOutput.class, s_RT_CREATE);
	}
	
	public RemoteBusiness doClose(long orderNo)
	{
		// Close uses version "1.0.0" unlike the "1.0" of the other calls, and passes no result
		// class, so its reply is not parsed into a model.
		OrderCashApiData apiData = new OrderCashApiData(ORDER_CLOSE,"1.0.0",true);
		apiData.setOrderNo(orderNo);
		return startRequest(apiData,null, s_RT_CLOSE);
	}
	
	public RemoteBusiness getDetail(long orderNo)
	{
		OrderCashApiData apiData = new OrderCashApiData(ORDER_DETAIL,"1.0",true);
		// Both detail paths set setEvouchrOld to false before the order number, so the
		// asynchronous and synchronous requests are built alike.
		apiData.setEvouchrOld(false);
		apiData.setOrderNo(orderNo);
		return startRequest(apiData, OrderCashOutput.class, s_RT_DETAIL);
	}
	
	public OrderCashOutput getSyncDetail(long orderNo) throws Exception
	{
		OrderCashApiData apiData = new OrderCashApiData(ORDER_DETAIL,"1.0",true);
		apiData.setEvouchrOld(false);
		apiData.setOrderNo(orderNo);
		Result<OrderCashOutput> ret = startSyncRequest(apiData, OrderCashOutput.class);
		// On failure a session-invalid code swaps the server message for a relogin prompt; callers
		// get either message only through the thrown Exception.
		if (!ret.isSuccess()) {
			String errMsg = ret.getErrInfo();
			if (LoginHelper.isSessionInvalidCode(ret.getErrCode())) {
				errMsg = "登陆过期，请重新登陆";
			}
			throw new Exception(errMsg);
		} else {
			return ret.getModel();
		}
	}
	
	public RemoteBusiness getDetailByOrderId(long oderId) {
		OrderCashApiData apiData = new OrderCashApiData(ORDER_DETAIL_BY_ORDERID,"1.0",true);
		apiData.setPaidId(oderId);
		return startRequest(apiData, OrderDetailOutput.class, s_RT_ORDER_DETAIL_BY_ORDERID);
	}
	
	public RemoteBusiness getLists(long rowCount, long pageIndex, int type)
	{
		// rowCount goes to limit and pageIndex to offset unchanged, so the caller decides what
		// unit the offset is in.
		OrderCashApiData apiData = new OrderCashApiData(ORDER_LISTS,"1.0",true);
		apiData.setLimit(rowCount);
		apiData.setOffset(pageIndex);
		apiData.setType(type);
		return startRequest(apiData, OrderCashListOutput.class, s_RT_LISTS);
	}
	
	
	public RemoteBusiness getListsByStoreId(String storeId, long rowCount, long pageIndex, int type) {
		OrderCashApiData apiData = new OrderCashApiData(ORDER_LISTS_BY_STOREID, "1.0", true);
		// Same paging as getLists but filtered by local store id and tagged
		// s_RT_ORDER_LISTS_BY_STOREID, so callbacks can tell the two list replies apart.
		apiData.setLocalstoreId(storeId);
		apiData.setLimit(rowCount);
		apiData.setOffset(pageIndex);
		apiData.setType(type);
		return startRequest(apiData, OrderCashListOutput.class, s_RT_ORDER_LISTS_BY_STOREID);
	}
}

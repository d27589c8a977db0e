/*
 * Builds order-related remote requests for the cashier screen. Each method fills an
 * OrderCashApiData with an API name, a version and a boolean flag, sets the request fields, and
 * passes it to startRequest with the class to parse the reply into and a request-type code.
 * getSyncDetail instead calls startSyncRequest, which blocks, and turns a failed result into an
 * exception. Both constructors hand an application to the AppRemoteBusiness base.
 */
package com.taobao.tongcheng.check.business;

import android.app.Application;
import mtopsdk.mtop.util.Result;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.check.datalogic.EvoucherOutput;
import com.taobao.tongcheng.check.datalogic.OrderListOutput;
import com.taobao.tongcheng.check.datalogic.OrderOutput;
import com.taobao.tongcheng.check.datalogic.OrderStatOutput;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.order.business.OrderCashApiData;

import unnamed.LoginHelper;

/**
 * 收银台相关api功能：创建订单、关闭订单
 * 
 *
 */
public class CheckOrderBusiness extends AppRemoteBusiness {

	private static final String ORDER_CREATE = "mtop.dd.order.create";
	private static final String ORDER_CLOSE = "mtop.tongcheng.api.orderService.close";
	private static final String ORDER_DETAIL = "mtop.dd.order.getByShop";
	private static final String ORDER_STATUS = "mtop.dd.order.getStatus";
	private static final String ORDER_LISTS = "mtop.dd.order.getListByShop";
	private static final String ORDER_EVOUCHER = "mtop.dd.order.getUsedEvoucherFromOrder";
	private static final String GET_ORDER_DETAIL = "mtop.life.diandian.getOrderDetailByPaidId";

	/**
	 * Request-type codes sent with each startRequest call. They are distinct within this class, so
	 * a response can be matched to the method that sent it.
	 */
	public final static int s_RT_CREATE = 1;
	public final static int s_RT_CLOSE = 2;
	public final static int s_RT_DETAIL = 3;
	public final static int s_RT_STATUS = 4;
	public final static int s_RT_LISTS = 5;
	public final static int s_RT_EVOUCHER = 6;
	public final static int s_RT_ORDER_DETAIL = 7;

	/**
	 * Uses the static application context held by TaoCouponApplication.
	 */
	public CheckOrderBusiness() {
		super(TaoCouponApplication.context);
	}

	public CheckOrderBusiness(Application pApp) {
		super(pApp);
	}

	public RemoteBusiness doCreate(double amount, boolean isEvoucher, String tableNo) {

		OrderCashApiData data = new OrderCashApiData(ORDER_CREATE, "1.0", true);
		data.setAmount(amount);
		data.setEvoucher(isEvoucher);
		data.setTable(tableNo);
		return startRequest(data, OrderOutput.class, s_RT_CREATE);
	}

	public RemoteBusiness doClose(long orderNo) {

		// This API is called with version "1.0.0", while the others use "1.0". The output class is
		// null, so no response model type is supplied.
		OrderCashApiData data = new OrderCashApiData(ORDER_CLOSE, "1.0.0", true);
		data.setOrderNo(orderNo);
		return startRequest(data, null, s_RT_CLOSE);
	}

	public RemoteBusiness getDetail(long orderNo) {

		OrderCashApiData data = new OrderCashApiData(ORDER_DETAIL, "1.0", true);
		// getSyncDetail repeats this same setup, so a change to the detail request must be made in
		// both places.
		data.setEvouchrOld(false);
		data.setOrderNo(orderNo);
		return startRequest(data, OrderOutput.class, s_RT_DETAIL);
	}
	
	/*
	 * 该方法会阻塞当前线程，请谨慎使用并建议放在异步线程使用
	 */
	public OrderOutput getSyncDetail(long orderNo) throws Exception {

		OrderCashApiData data = new OrderCashApiData(ORDER_DETAIL, "1.0", true);
		data.setEvouchrOld(false);
		data.setOrderNo(orderNo);
		// Blocks the calling thread until the server answers.
		Result<OrderOutput> result = startSyncRequest(data, OrderOutput.class);
		if (!result.isSuccess()) {
			String strErrDesc = result.getErrInfo();
			// When the error code means the session is invalid, the server message is replaced by
			// a prompt to log in again.
			if (LoginHelper.isSessionInvalidCode(result.getErrCode()))
				strErrDesc = "登陆过期，请重新登陆";
			throw new Exception(strErrDesc);
		}
		// Reached only when the result succeeded.
		return result.getModel();
	}

	public RemoteBusiness getOrderDetail(long paidOrderId) {
		// Looks up by paid order id rather than by shop order number, and parses the reply into
		// OrderDetailOutput.
		OrderCashApiData data = new OrderCashApiData(GET_ORDER_DETAIL,"1.0",true);
		data.setPaidOrderId(paidOrderId);
		return startRequest(data, OrderDetailOutput.class,s_RT_ORDER_DETAIL);
	}

	public RemoteBusiness getStatus(long orderNo) {

		OrderCashApiData data = new OrderCashApiData(ORDER_STATUS, "1.0", true);
		data.setOrderNo(orderNo);
		return startRequest(data, OrderStatOutput.class, s_RT_STATUS);
	}

	public RemoteBusiness getLists(long limit, long offset, int type) {

		OrderCashApiData data = new OrderCashApiData(ORDER_LISTS, "1.0", true);
		// Limit, offset and type are passed to the request unchanged, with no range checks.
		data.setLimit(limit);
		data.setOffset(offset);
		data.setType(type);
		return startRequest(data, OrderListOutput.class, s_RT_LISTS);
	}

	public RemoteBusiness getEvoucherByOrderNo(long orderNo) {

		// This is the only request here built with false as the third constructor argument.
		OrderCashApiData data = new OrderCashApiData(ORDER_EVOUCHER, "1.0", false);
		data.setOrderNo(orderNo);
		return startRequest(data, EvoucherOutput.class, s_RT_EVOUCHER);
	}
}

/*
 * Builds seller refund requests against two backends: the IRefundMTopService endpoints, created
 * with the ecode flag false, and a diandian refunding-order list created with it true. One-shot
 * calls go through the inherited starters with the s_ request codes. The ListDataLogic methods
 * hand a connect helper and a PageParamBuilder over for paged loading. The two RemoteBusiness
 * methods that take a page number take it zero-based and send it one-based.
 */
package com.taobao.tongcheng.takeout.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.connect.IndexListViewConnectHelper;
import com.taobao.tongcheng.takeout.datalogic.TakeoutRefundOutput;

import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

/**
 * @brief   退款业务层
 * 
 */
public class TakeoutRefundBusiness extends AppRemoteBusiness{
	
	
	//退款列表
	private static final String GET_REFUND_LIST = "mtop.taobao.IRefundMTopService.queryRefundList";
	
	/**
	 * Only the ListDataLogic form of getRefundOrderList uses this endpoint; its response is read
	 * through "list" and "total", not the "result" key the IRefundMTopService lists use.
	 */
	private static final String GET_DIANDIAN_REFUND_LIST="mtop.life.diandian.getRefundingOrderListForSeller";
	//退款详情
	private static final String GET_REFUND_DETAIL = "mtop.taobao.IRefundMTopService.queryRefund";
	
	//拒绝退款
	private static final String REFUSE_REFUND = "mtop.taobao.IRefundMTopService.refuseRefund";
	
	//退款消息列表
	private static final String GET_REFUND_NOTE_LIST = "mtop.taobao.IRefundMTopService.queryRefundMessageList";
	
	
	
	/* 退款列表 */
	public static final int s_REFUND_LIST = 0;
	/* 退款详情 */
	public static final int s_REFUND_DETAIL = 1;
	/* 拒绝退款 */
	public static final int s_REFUSE_REFUND = 3;
	/* 退款消息列表 */
	public static final int s_REFUND_NOTE_LIST = 4;
	
	
	public TakeoutRefundBusiness(Application application){
		super(application);
	}
	public TakeoutRefundBusiness(){
		super(TaoCouponApplication.context);
	}
	
	/**
	 * 获取退款订单列表
	 * @param sellerId
	 * @param refundStatus
	 * @return remotebusiness object
	 */
	public RemoteBusiness getRefundOrderList(long sellerId, int refundStatus,String bizType, int mCurPage, int mPageSize ) {
		TakeoutRefundApiData apiData = new TakeoutRefundApiData(GET_REFUND_LIST, "1.0",false);
		apiData.setSellerId(sellerId);
		apiData.setRefundStatus(refundStatus);
		apiData.setBizType(bizType);
		// Callers count pages from zero and the service from one: mCurPage 0 sends pageNo 1, and
		// mCurPage 2 sends pageNo 3.
		apiData.setPageNo(mCurPage + 1);
		apiData.setPageSize(mPageSize);
		// Items are read from "result" with no total key, so this response does not supply a count
		// of all refunds.
		return startKeyListRequest(apiData, TakeoutRefundOutput.class, s_REFUND_LIST,"result",null);
	}

	/**
	 * 获取退款成功列表
	 * @param sellerId
	 * @param refundStatus
	 * @return ListDataLogic
	 */
	public ListDataLogic getRefundSuccessOrderList(long sellerId, int refundStatus) {
		TakeoutRefundApiData apiData = new TakeoutRefundApiData(GET_REFUND_LIST, "1.0",false);
		apiData.setSellerId(sellerId);
		apiData.setRefundStatus(refundStatus);
		// The business types are fixed here as one comma-separated string, so every call filters
		// on the same three; only seller and refund status vary.
		apiData.setBizType("1600,1650,1670");

		// IndexListViewConnectHelper gets only a data-list key and no total key, unlike the
		// diandian list below; it loads pages of 20 using the pageNo and pageSize keys.
		IndexListViewConnectHelper conn = new IndexListViewConnectHelper(apiData, TakeoutRefundOutput.class);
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
	 * 获取退款订单列表组件
	 * @param refundStatus
	 * @return ListDataLogic
	 */
	public ListDataLogic getRefundOrderList(final Long sellerId, final int refundStatus) {
		TakeoutRefundApiData apiData = new TakeoutRefundApiData(GET_DIANDIAN_REFUND_LIST, "1.0",true);
		// The seller id argument is sent as shopId for this endpoint, whereas the
		// IRefundMTopService calls send it as sellerId.
		apiData.setShopId(sellerId);
		apiData.setRefundStatus(refundStatus);

		// Same paging keys and 20-row pages as getRefundSuccessOrderList, but this endpoint's
		// response is read through "list" and "total".
		AppListViewConnectHelper conn = new AppListViewConnectHelper(apiData, TakeoutRefundOutput.class);
		conn.setTotalNumKey("total");
		conn.setDataListKey("list");

		// 初始化参数生成器
		PageParamBuilder paramBuiler = new PageParamBuilder();
		paramBuiler.setPageKey("pageNo");
		paramBuiler.setPageSizeKey("pageSize");
		// 设置初始每页条数
		paramBuiler.setPageSize(20);

		return new ListDataLogic(null, conn, paramBuiler, null);
	}
	
	/**
	 * 获取退款消息列表
	 * @param refundId
	 * @return remotebusiness object
	 */
	public RemoteBusiness getRefundNoteList(long buyerId, long sellerId, long refundId, int userType, int mCurPage, int mPageSize) {
		TakeoutRefundApiData apiData = new TakeoutRefundApiData(GET_REFUND_NOTE_LIST, "1.0",false);
		apiData.setBuyerId(buyerId);
		apiData.setSellerId(sellerId); 
		apiData.setRefundId(refundId);
		apiData.setUserType(userType);
		// Same zero-based to one-based conversion as getRefundOrderList; buyer, seller, refund id
		// and user type go with every page.
		apiData.setPageNo(mCurPage + 1);
		apiData.setPageSize(mPageSize);
		return startKeyListRequest(apiData, TakeoutRefundOutput.class, s_REFUND_NOTE_LIST, "result",null);
	}
	
	/**
	 * 获取退款详情
	 * @param buyerId
	 * @param refundId
	 * @return remotebusiness object
	 */
	public RemoteBusiness getRefundDetail(long buyerId, long refundId){
		TakeoutRefundApiData apiData = new TakeoutRefundApiData(GET_REFUND_DETAIL, "1.0",false);
		apiData.setBuyerId(buyerId);
		apiData.setRefundId(refundId);
		// Detail needs both the buyer id and the refund id; the answer is parsed as one
		// TakeoutRefundOutput.
		return startRequest(apiData, TakeoutRefundOutput.class, s_REFUND_DETAIL);
	}
	/**
	 * 拒绝退款
	 * @param buyerId
	 * @param refundId
	 * @param refuseReason
	 * @return remotebusiness object
	 */
	public RemoteBusiness refuseRefund(long buyerId, long refundId, String refuseReason){
		TakeoutRefundApiData apiData = new TakeoutRefundApiData(REFUSE_REFUND, "1.0",false);
		apiData.setBuyerId(buyerId);
		apiData.setRefundId(refundId);
		// Refusal is keyed the same way as getRefundDetail and adds the reason text.
		apiData.setRefuseReason(refuseReason);
		return startRequest(apiData, TakeoutRefundOutput.class, s_REFUSE_REFUND);
	}
}

/*
 * Builds order requests on top of AppRemoteBusiness using two APIs, one for a single order's
 * detail and one for order lists. Each call fills an OrderApiData with a store, a time range,
 * paging, a status and a level. It then either starts a request tagged with an s_RT_ code, runs a
 * synchronous request, or returns a ListDataLogic that manages its own paging. The RemoteBusiness
 * list calls take a zero-based page and send it plus one.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;

import mtopsdk.mtop.util.Result;

import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

public class OrderBusiness extends AppRemoteBusiness {
    private static final String TAG = "com.taobao.tongcheng.order.business.OrderBusiness";

    /**
     * These request-type codes tag each call so its reply can be told apart.
     */
    public static final int s_RT_DETAIL = 3;
    public static final int s_RT_ALLLISTS = 4;
    public static final int s_RT_PAYLISTS = 5;
    public static final int s_RT_ORDERLISTS = 6;
    public static final int s_RT_ORDERCOUNT = 7;
    private static final String ORDER_ORDER_DETAIL = "mtop.dd.menu.getMenuDetail";
    private static final String ORDER_ORDER_LIST = "mtop.dd.menu.getMenuList";

    public OrderBusiness(Application application) {
        super(application);
    }

    public OrderBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * 获取订单详情
     * 
     * @param orderId
     */
    public RemoteBusiness getDetail(long orderId) {
        OrderApiData apiData = new OrderApiData(ORDER_ORDER_DETAIL, "1.0", true);
        apiData.setDdOrderId(orderId);
        return startRequest(apiData, OrderDetailOutput.class, s_RT_DETAIL);
    }

    /**
     * get detail synchronize
     * 
     * @param orderId
     * @throws Exception
     */
    public OrderDetailOutput getSyncDetail(long orderId) throws Exception {
        OrderApiData apiData = new OrderApiData(ORDER_ORDER_DETAIL, "1.0", true);
        apiData.setDdOrderId(orderId);
        // The Result comes back directly. On failure its error info becomes the Exception message,
        // so a caller gets either the model or an exception.
        Result<OrderDetailOutput> result = startSyncRequest(apiData, OrderDetailOutput.class);
        if (!result.isSuccess()) {
            String errInfo = result.getErrInfo();
            throw new Exception(errInfo);
        }
        return result.getModel();
    }

    /**
     * 订单生成时间列表
     * 
     * @param storeId
     * @param pageNo
     * @param pageSize
     * @param startTime
     * @param endTime
     */
    public RemoteBusiness getAllList(String storeId, int pageNo, int pageSize, String startTime,
            String endTime) {
        // Callers pass zero-based pages, so pageNo 0 is sent as pn 1 and pageNo 2 as pn 3.
        OrderApiData apiData = new OrderApiData(ORDER_ORDER_LIST, "1.0", true);
        apiData.setStoreId(storeId);
        // 请求的页码为传入页码加1
        apiData.setPn(pageNo + 1);
        apiData.setPz(pageSize);
        apiData.setSt(startTime);
        apiData.setEt(endTime);
        // Level 0 is used by every list call; getOrderCount sends level 1 instead.
        apiData.setLevel(0);

        // startListRequest is given no list or total key, unlike getOrderList, which reads
        // "orders" and "total".
        return startListRequest(apiData, OrderDetailOutput.class,
                s_RT_ALLLISTS);
    }

    /**
     * 获取订单列表
     * 
     * @param storeId
     * @param startTime
     * @param endTime
     */
    public ListDataLogic getAllOrderList(String storeId, String startTime, String endTime) {

        // No pn or pz is set here. The ListDataLogic supplies them through the "pn" and "pz" keys
        // and PageParamBuilder.
        OrderApiData apiData = new OrderApiData(ORDER_ORDER_LIST, "1.0", true);
        apiData.setStoreId(storeId);
        apiData.setSt(startTime);
        apiData.setEt(endTime);
        apiData.setLevel(0);

        AppListViewConnectHelper conn =
                new AppListViewConnectHelper(apiData, OrderDetailOutput.class);
        // This reply is read from "list" and "count", while getOrderList reads "orders" and
        // "total" from the same API.
        conn.setDataListKey("list");
        conn.setTotalNumKey("count");
        PageParamBuilder paramBuiler = new PageParamBuilder();

        ListDataLogic mListDataLogic = new ListDataLogic(null, conn, paramBuiler, null);
        mListDataLogic.setPageKey("pn");
        mListDataLogic.setPageSizeKey("pz");
        mListDataLogic.setPageSize(20);
        return mListDataLogic;
    }

    /**
     * 已付款订单列表
     * 
     * @param storeId
     * @param pageNo
     * @param pageSize
     */
    public RemoteBusiness getPayList(String storeId, int pageNo, int pageSize) {
        OrderApiData apiData = new OrderApiData(ORDER_ORDER_LIST, "1.0", true);
        apiData.setStoreId(storeId);
        // 请求的页码为传入页码加1
        apiData.setPn(pageNo + 1);
        apiData.setPz(pageSize);
        // The paid list always sends status 3; no time range is set.
        apiData.setStatus(3);
        apiData.setLevel(0);

        return startListRequest(apiData, OrderDetailOutput.class, s_RT_PAYLISTS);
    }

    /**
     * 订单列表
     * 
     * @param storeId
     * @param pageNo
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param status
     */
    public RemoteBusiness getOrderList(String storeId, int pageNo, int pageSize, String startTime,
            String endTime, int status) {
        OrderApiData apiData = new OrderApiData(ORDER_ORDER_LIST, "1.0", true);
        apiData.setStoreId(storeId);
        // 请求的页码为传入页码加1
        apiData.setPn(pageNo + 1);
        apiData.setPz(pageSize);
        apiData.setSt(startTime);
        apiData.setEt(endTime);
        // The status filter is passed through from the caller unchanged.
        apiData.setStatus(status);
        apiData.setLevel(0);

        return startKeyListRequest(apiData, OrderDetailOutput.class, s_RT_ORDERLISTS,
                "orders", "total");
    }

    /**
     * 根据不同状态获取订单总数
     * 
     * @param storeId
     * @param startTime
     * @param endTime
     */
    public RemoteBusiness getOrderCount(String storeId, String startTime, String endTime) {
        OrderApiData apiData = new OrderApiData(ORDER_ORDER_LIST, "1.0", true);
        apiData.setStoreId(storeId);
        apiData.setSt(startTime);
        apiData.setEt(endTime);
        apiData.setPz(1);
        // Here pn is set directly to 1 rather than by the plus-one rule, and level is 1.
        apiData.setPn(1);// 获取不同订单状态总数时，每页大小设为1
        apiData.setLevel(1);

        // The reply is parsed with the same "orders" and "total" keys as getOrderList.
        return startKeyListRequest(apiData, OrderDetailOutput.class, s_RT_ORDERCOUNT,
                "orders", "total");
    }

}

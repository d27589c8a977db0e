/*
 * Sends seller reservation requests: detail, refund, a list for one day, and a record between two
 * times. Detail comes in two forms: an asynchronous call returning a RemoteBusiness, and a
 * blocking call that throws on failure. The day list also comes in two forms: a paging
 * ListDataLogic and a single-page request. Both list forms query the same search API and turn one
 * date string into a whole-day window by appending start and end clock times.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.OrderReserveDetailOutput;
import com.taobao.tongcheng.order.datalogic.OrderReserveRecordListOutput;
import com.taobao.tongcheng.order.datalogic.OrderReverseRefundOutput;
import com.taobao.tongcheng.order.datalogic.ReserveListOutput;

import mtopsdk.mtop.util.Result;

import unnamed.ListDataLogic;
import unnamed.PageParamBuilder;

public class OrderReserveBusiness extends AppRemoteBusiness {
    /**
     * Result types start at 201 and step by 100, giving detail 201, list 301, record 401 and
     * refund 501.
     */
    public static final int s_RT_RESERVE_DETAIL = 200 + 1;// 预定单详情
    public static final int s_RT_RESERVE_LIST = s_RT_RESERVE_DETAIL + 100;// 预定单列表
    public static final int s_RT_RESERVE_RECORD = s_RT_RESERVE_LIST + 100;// 预定记录
    public static final int s_RT_RESERVE_REFUND = s_RT_RESERVE_RECORD + 100;// 申请退款
    private static final String GET_RESERVE_DETAIL = "mtop.dd.reserve.order.seller.detail";
    private static final String GET_RESERVE_LIST = "mtop.dd.reserve.order.seller.search";
    private static final String GET_RESERVE_RECORD = "mtop.dd.reserve.order.seller.haveReserve";
    private static final String RESERVE_REFUND = "mtop.dd.reserve.order.seller.refund";

    public OrderReserveBusiness(Application application) {
        super(application);
    }

    public OrderReserveBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * 预定单详情
     * 
     * @param reserveId 预定单ID
     * @param localStoreId 店铺ID
     */
    public RemoteBusiness getReserveDetail(Long reserveId, String localStoreId) {
        OrderReserveApiData apiData = new OrderReserveApiData(GET_RESERVE_DETAIL, "1.0", true);
        apiData.setOrderNo(reserveId);
        apiData.setLocalstoreId(localStoreId);
        return startRequest(apiData, OrderReserveDetailOutput.class, s_RT_RESERVE_DETAIL);
    }

    /**
     * 申请退款
     */
    public RemoteBusiness applyRefund(Long orderId) {
        OrderReserveApiData apiData = new OrderReserveApiData(RESERVE_REFUND, "1.0", true);
        // Refund sends the id as reserveOrderId, not as orderNo like the detail calls, and parses
        // OrderReverseRefundOutput.
        apiData.setReserveOrderId(orderId);
        return startRequest(apiData, OrderReverseRefundOutput.class, s_RT_RESERVE_REFUND);
    }

    public OrderReserveDetailOutput getReserveDetailSync(Long reserveId, String localStoreId) throws Exception {
        OrderReserveApiData apiData = new OrderReserveApiData(GET_RESERVE_DETAIL, "1.0", true);
        apiData.setOrderNo(reserveId);
        apiData.setLocalstoreId(localStoreId);
        Result<OrderReserveDetailOutput> result = startSyncRequest(apiData, OrderReserveDetailOutput.class);
        // A failed result is thrown as an Exception with its error info; on success the parsed
        // detail model is returned.
        if (!result.isSuccess()) {
            throw new Exception(result.getErrInfo());
        }
        return result.getModel();

    }

    /**
     * 预定单列表
     * 
     * @param localstoreId 本地店铺ID
     * @param date 预定日期，查询当天 00:00:00 至 23:59:59
     */
    public ListDataLogic getReserveList(String localstoreId, String date) {
        OrderReserveListApiData apiData = new OrderReserveListApiData(GET_RESERVE_LIST, "1.0", true);
        apiData.setLocalstoreId(localstoreId);
        // The date string is joined with fixed clock times, so a date d queries from "d 00:00:00"
        // to "d 23:59:59".
        apiData.setReserveStartTime(date + " 00:00:00");
        apiData.setReserveEndTime(date + " 23:59:59");
        AppListViewConnectHelper conn = new AppListViewConnectHelper(apiData, OrderReserveDetailOutput.class);
        // Rows come from list and the total from count; each row parses as
        // OrderReserveDetailOutput, the same type the detail call returns.
        conn.setDataListKey("list");
        conn.setTotalNumKey("count");

        PageParamBuilder paramBuiler = new PageParamBuilder();

        ListDataLogic mListDataLogic = new ListDataLogic(null, conn, paramBuiler, null);
        // Paging uses pageNo and pageSize with 20 rows per page.
        mListDataLogic.setPageKey("pageNo");
        mListDataLogic.setPageSizeKey("pageSize");
        mListDataLogic.setPageSize(20);

        return mListDataLogic;
    }

    /**
     * 预定单列表（单页）
     * 
     * The same query for one page, sent with pageNo and pageSize; the rows and total come back as a
     * ReserveListOutput under s_RT_RESERVE_LIST.
     */
    public RemoteBusiness getReserveList(String localstoreId, String date, int pageNo, int pageSize) {
        OrderReserveListApiData apiData = new OrderReserveListApiData(GET_RESERVE_LIST, "1.0", true);
        apiData.setLocalstoreId(localstoreId);
        apiData.setReserveStartTime(date + " 00:00:00");
        apiData.setReserveEndTime(date + " 23:59:59");
        // The page values go straight into the data params as strings. They use the same pageNo
        // and pageSize keys as the paging overload, so the server sees the same parameter names
        // either way.
        apiData.getDataParams().put("pageNo", String.valueOf(pageNo));
        apiData.getDataParams().put("pageSize", String.valueOf(pageSize));
        return startRequest(apiData, ReserveListOutput.class, s_RT_RESERVE_LIST);
    }

    /**
     * 预定记录
     */
    public RemoteBusiness getReserveRecord(String localstoreId, String startTime, String endTime) {
        // Unlike the list, the record query passes its start and end times exactly as given, with
        // no clock times appended.
        OrderReserveRecordApiData apiData = new OrderReserveRecordApiData(GET_RESERVE_RECORD, "1.0", true);
        apiData.setLocalstoreId(localstoreId);
        apiData.setStartTime(startTime);
        apiData.setEndTime(endTime);
        return startRequest(apiData, OrderReserveRecordListOutput.class, s_RT_RESERVE_RECORD);
    }

}

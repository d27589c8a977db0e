/*
 * Sends order and bill requests for a shop. Each method fills an OrderCashApiData with an API
 * name, a version and fields, then hands it to the inherited request methods with the output class
 * to parse and a result-type constant. getDetail and getSyncDetail send the same detail query: one
 * returns a RemoteBusiness, the other blocks and throws on failure. getListsByStoreId instead
 * returns a paging ListDataLogic, and whether a store id is given decides which API it uses.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.OrderCashListOutput;
import com.taobao.tongcheng.order.datalogic.OrderCashOutput;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;

import mtopsdk.mtop.util.Result;

import unnamed.IndexParamBuilder;
import unnamed.ListDataLogic;

public class OrderCashBusiness extends AppRemoteBusiness {
    // resultType
    public static final int s_RT_CREATE = 1;

    /**
     * Each result type is the previous one plus one, so the codes run from CREATE = 1 to
     * ORDER_CASH_TODAY = 9; a request carries one of them as its result type.
     */
    public static final int s_RT_CLOSE = s_RT_CREATE + 1;
    public static final int s_RT_DETAIL = s_RT_CLOSE + 1;
    public static final int s_RT_STATUS = s_RT_DETAIL + 1;
    public static final int s_RT_LISTS = s_RT_STATUS + 1;
    public static final int s_RT_EVOUCHER = s_RT_LISTS + 1;
    public static final int s_RT_ORDER_DETAIL_BY_ORDERID = s_RT_EVOUCHER + 1;
    public static final int s_RT_ORDER_LISTS_BY_STOREID = s_RT_ORDER_DETAIL_BY_ORDERID + 1;
    public static final int s_RT_ORDER_CASH_TODAY = s_RT_ORDER_LISTS_BY_STOREID + 1;

    private static final String TAG = "CashBusiness";

    private static final String ORDER_CREATE = "mtop.dd.order.create";
    private static final String ORDER_CLOSE = "mtop.tongcheng.api.orderService.close";
    private static final String ORDER_DETAIL = "mtop.dd.order.getByShop";
    private static final String ORDER_LISTS = "mtop.dd.order.getListByShop";
    private static final String ORDER_DETAIL_BY_ORDERID = "mtop.dd.menu.getMenuDetailByPaidId";
    private static final String ORDER_LISTS_BY_STOREID = "mtop.dd.order.getListByLocalstoreId";
    private static final String ORDER_CASH_TODAY = "mtop.dd.order.getAllTodayBillList";

    public OrderCashBusiness(Application application) {
        super(application);
    }

    public OrderCashBusiness() {
        super(TaoCouponApplication.context);
    }

    @Deprecated
    public RemoteBusiness doCreate(double amount, boolean evoucher, String table) {
        OrderCashApiData apiData = new OrderCashApiData(ORDER_CREATE, "1.0", true);
        apiData.setAmount(amount);
        apiData.setEvoucher(evoucher);
        apiData.setTable(table);
        return startRequest(apiData, OrderCashOutput.class, s_RT_CREATE);
    }

    @Deprecated
    public RemoteBusiness doClose(long orderNo) {
        // Close uses version 1.0.0 and passes null as the output class, so no response model type
        // is given for it.
        OrderCashApiData apiData = new OrderCashApiData(ORDER_CLOSE, "1.0.0", true);
        apiData.setOrderNo(orderNo);
        return startRequest(apiData, null, s_RT_CLOSE);
    }

    public RemoteBusiness getDetail(long orderNo) {
        OrderCashApiData apiData = new OrderCashApiData(ORDER_DETAIL, "1.0", true);
        // The evoucher-old flag is set to false before the order number; getSyncDetail repeats the
        // same two setters, so both paths send identical detail queries.
        apiData.setEvouchrOld(false);
        apiData.setOrderNo(orderNo);
        return startRequest(apiData, OrderCashOutput.class, s_RT_DETAIL);
    }

    public OrderCashOutput getSyncDetail(long orderNo) throws Exception {
        OrderCashApiData apiData = new OrderCashApiData(ORDER_DETAIL, "1.0", true);
        apiData.setEvouchrOld(false);
        apiData.setOrderNo(orderNo);
        Result<OrderCashOutput> result = startSyncRequest(apiData, OrderCashOutput.class);
        // A failed result becomes a checked Exception carrying the error info, so the caller gets
        // either the parsed model or a throw, never the failed Result.
        if (!result.isSuccess()) {
            throw new Exception(result.getErrInfo());
        }
        return result.getModel();
    }

    public RemoteBusiness getDetailByOrderId(long orderNo) {
        OrderCashApiData apiData = new OrderCashApiData(ORDER_DETAIL_BY_ORDERID, "1.0", true);
        // The order number is sent as the paid id, and the response parses as OrderDetailOutput
        // rather than OrderCashOutput.
        apiData.setPaidId(orderNo);
        return startRequest(apiData, OrderDetailOutput.class, s_RT_ORDER_DETAIL_BY_ORDERID);
    }

    public RemoteBusiness getLists(long limit, long offset, int type) {
        OrderCashApiData apiData = new OrderCashApiData(ORDER_LISTS, "1.0", true);
        // Limit and offset go to the server exactly as given; the reply is a single page parsed as
        // OrderCashListOutput.
        apiData.setLimit(limit);
        apiData.setOffset(offset);
        apiData.setType(type);
        return startRequest(apiData, OrderCashListOutput.class, s_RT_LISTS);
    }

    public ListDataLogic getListsByStoreId(String storeId, int type) {
        OrderCashApiData apiData = null;
        // TextUtils.isEmpty is true for null and for an empty string, so both send the today-bill
        // API with no store id; any other value selects the per-store API with that id.
        if (TextUtils.isEmpty(storeId)) {
            apiData = new OrderCashApiData(ORDER_CASH_TODAY, "1.0", true);
        } else {
            apiData = new OrderCashApiData(ORDER_LISTS_BY_STOREID, "1.0", true);
            apiData.setLocalstoreId(storeId);
        }
        // Type is set after the branch so that both APIs receive it.
        apiData.setType(type);

        AppListViewConnectHelper conn = new AppListViewConnectHelper(apiData, OrderCashOutput.class);
        IndexParamBuilder paramBuilder = new IndexParamBuilder();
        ListDataLogic mListDataLogic = new ListDataLogic(null, conn, paramBuilder, null);
        // Paging goes through the offset and limit parameters, which are the same names getLists
        // sets by hand, with 20 rows per page; each row parses as OrderCashOutput.
        mListDataLogic.setPageKey("offset");
        mListDataLogic.setPageSizeKey("limit");
        mListDataLogic.setPageSize(20);

        return mListDataLogic;
    }

}

/*
 * Builds electronic-voucher requests on top of AppRemoteBusiness. The single-shot calls fill an
 * EcouponApiData with an API name, a version and a boolean. They then pass it to startRequest with
 * OrderEcouponOutput as the result type and an s_RT_ code that tags the call. The two list calls
 * make no request themselves. Instead they return a ListDataLogic built from a connect helper and
 * an IndexParamBuilder, paging with "offset" and "limit" keys at 20 items per page. Update and
 * delete reuse the publish API, so the server's action rests on the operate string.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppListViewConnectHelper;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.connect.IndexListViewConnectHelper;
import com.taobao.tongcheng.order.datalogic.OrderEcouponOutput;

import unnamed.IndexParamBuilder;
import unnamed.ListDataLogic;

public class EcouponBusiness extends AppRemoteBusiness {

    /**
     * These request-type codes are passed with each startRequest call to tag which operation a
     * reply belongs to.
     */
    public static final int s_RT_LIST = 101;
    public static final int s_RT_USED_DETAIL = 102;
    public static final int s_RT_PUBLISH = 103;
    public static final int s_RT_DETAIL = 104;
    public static final int s_RT_UPDATE = 105;
    public static final int s_RT_ECOUPON_LISTS = 107;
    public static final int s_RT_UP = 108;
    public static final int s_RT_DOWN = 109;
    public static final int s_RT_DELETE = 110;

    /**
     * There are five API names; update and delete send COUPON_PUBLISH as well.
     */
    private static final String COUPON_USED_LIST = "mtop.dd.ticket.evoucher.usedlist";
    private static final String COUPON_USED_DETAIL = "mtop.dd.ticket.evoucher.usedinfo";
    private static final String COUPON_PUBLISH = "mtop.dd.ticket.sellerevoucher.publish";
    private static final String COUPON_DETAIL = "mtop.dd.ticket.sellerevoucher.detail";
    private static final String ORDER_ECOUPON_LIST = "mtop.dd.ticket.sellerevoucher.list";
    public static final int COULD_USE = 0;
    public static final int COULD_NOT_USE = 1;
    public static final Integer CASH_COUPON = 1;
    public static final Integer EXCHANGE_COUPON = 2;

    public EcouponBusiness(Application application) {
        super(application);
    }

    /**
     * Relies on the static TaoCouponApplication.context being set before this constructor runs.
     */
    public EcouponBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * Builds a paged loader for a store's used vouchers. It uses AppListViewConnectHelper with its
     * default reply keys, unlike getTicketList, which sets its own keys.
     */
    public ListDataLogic getCouponList(String storeId) {
        EcouponApiData apiData = new EcouponApiData(COUPON_USED_LIST, "1.0", true);
        apiData.setLocalstoreId(storeId);

        AppListViewConnectHelper conn =
                new AppListViewConnectHelper(apiData, OrderEcouponOutput.class);
        IndexParamBuilder paramBuiler = new IndexParamBuilder();

        ListDataLogic mListDataLogic = new ListDataLogic(null, conn, paramBuiler, null);
        // These key names are the request parameters that carry the page position and size.
        mListDataLogic.setPageKey("offset");
        mListDataLogic.setPageSizeKey("limit");
        mListDataLogic.setPageSize(20);
        return mListDataLogic;
    }

    /**
     * 获取优惠券详情
     * 
     * @param id
     */
    public RemoteBusiness getCouponDetail(Long id) {
        EcouponApiData apiData = new EcouponApiData(COUPON_DETAIL, "1.1", true);
        apiData.setId(id);
        // Detail uses API version 1.1, while the used-voucher detail uses 1.0.
        return startRequest(apiData, OrderEcouponOutput.class, s_RT_DETAIL);
    }

    /**
     * 获取已使用电子券相关信息
     * 
     * @param storeId
     * @param id
     */
    public RemoteBusiness getUsedCouponDetail(String storeId, Long id) {
        EcouponApiData apiData = new EcouponApiData(COUPON_USED_DETAIL, "1.0", true);
        apiData.setLocalstoreId(storeId);
        apiData.setId(id);
        return startRequest(apiData, OrderEcouponOutput.class, s_RT_USED_DETAIL);
    }

    /**
     * 发布优惠券信息
     * 
     * @param apiData
     */
    public RemoteBusiness publishCoupon(EcouponApiData apiData) {
        // Overwrites the API name, version and flag on the caller's object, so the caller only
        // needs to fill the voucher fields before calling.
        apiData.setAPI_NAME(COUPON_PUBLISH);
        apiData.setVERSION("1.0");
        apiData.setNEED_ECODE(true);
        return startRequest(apiData, OrderEcouponOutput.class, s_RT_PUBLISH);
    }

    /**
     * 更新优惠券
     * 
     * @param id
     * @param operate
     */
    public RemoteBusiness updateCoupon(Long id, String operate) {
        // Sends the same API, id and operate as deleteCoupon. Only the request-type code differs,
        // 105 here against 110 there.
        EcouponApiData apiData = new EcouponApiData(COUPON_PUBLISH, "1.0", true);
        apiData.setId(id);
        apiData.setOperate(operate);
        return startRequest(apiData, OrderEcouponOutput.class, s_RT_UPDATE);
    }

    public RemoteBusiness deleteCoupon(Long id, String operate) {
        EcouponApiData apiData = new EcouponApiData(COUPON_PUBLISH, "1.0", true);
        apiData.setId(id);
        apiData.setOperate(operate);
        return startRequest(apiData, OrderEcouponOutput.class, s_RT_DELETE);
    }

    /**
     * 获取优惠券列表
     * 
     * @param storeId
     * @param type
     */
    public ListDataLogic getTicketList(String storeId, int type) {
        EcouponApiData apiData = new EcouponApiData(ORDER_ECOUPON_LIST, "1.1", true);
        apiData.setLocalstoreId(storeId);
        // The type argument is sent as the voucher status filter.
        apiData.setVoucherStatus(type);
        IndexListViewConnectHelper conn =
                new IndexListViewConnectHelper(apiData, OrderEcouponOutput.class);
        // The reply's item list is read from "result" and its total from "count".
        conn.setDataListKey("result");
        conn.setTotalNumKey("count");
        IndexParamBuilder paramBuiler = new IndexParamBuilder();

        ListDataLogic mListDataLogic = new ListDataLogic(null, conn, paramBuiler, null);
        mListDataLogic.setPageKey("offset");
        mListDataLogic.setPageSizeKey("limit");
        mListDataLogic.setPageSize(20);
        return mListDataLogic;
    }

}

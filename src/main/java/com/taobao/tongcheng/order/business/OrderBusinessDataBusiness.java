/*
 * Requests order totals for a set of shops over a date range through one API. The call returns the
 * RemoteBusiness tagged with code 0 and parses the reply as OrderBusinessDataOutput.
 */
package com.taobao.tongcheng.order.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.datalogic.OrderBusinessDataOutput;

public class OrderBusinessDataBusiness extends AppRemoteBusiness {

    public static final int s_ORDER_BUSINESSDATA = 0;
    private static final String GET_ORDER_BUSINESSDATA = "mtop.dd.seller.businessData.getSitDownOrderTotalData";

    public OrderBusinessDataBusiness(Application application) {
        super(application);
    }

    /**
     * Relies on the static TaoCouponApplication.context being set before this constructor runs.
     */
    public OrderBusinessDataBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * 获取订单统计数
     * 
     * @param shopIds
     * @param fromDate
     * @param toDate
     */
    public RemoteBusiness getDetail(String shopIds, String fromDate, String toDate) {
        OrderBusinessDataApiData apiData = new OrderBusinessDataApiData(GET_ORDER_BUSINESSDATA, "1.0", true);
        // All shop ids travel as a single string, and the two dates are sent as the strings given.
        apiData.setShopIds(shopIds);
        apiData.setFromDate(fromDate);
        apiData.setToDate(toDate);

        return startRequest(apiData, OrderBusinessDataOutput.class, s_ORDER_BUSINESSDATA);

    }

}

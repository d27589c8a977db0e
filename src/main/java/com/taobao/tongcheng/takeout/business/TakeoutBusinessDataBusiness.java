/*
 * Starts one request for takeout order totals of the given shops over a date range. It reuses the
 * order module's OrderBusinessDataApiData as the parameter holder and parses the reply as
 * TakeoutBusinessDataOutput.
 */
package com.taobao.tongcheng.takeout.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.order.business.OrderBusinessDataApiData;
import com.taobao.tongcheng.takeout.datalogic.TakeoutBusinessDataOutput;

public class TakeoutBusinessDataBusiness extends AppRemoteBusiness {
    private static final String GET_TAKEOUT_BUSINESSDATA = "mtop.dd.seller.businessData.getTakeoutOrderTotalData";
    public static final int s_TAKEOUT_BUSINESSDATA = 0;

    public TakeoutBusinessDataBusiness(Application app) {
        super(app);
    }

    public TakeoutBusinessDataBusiness() {
        super(TaoCouponApplication.context);
    }
    /**
     * fromDate 起始日期
     * toDate 结束日期
     */
    public RemoteBusiness getDetail(String shopIds, String fromDate, String toDate) {
        // The shop ids and both dates go through as the strings given, with no format or order
        // check here; the call is built with ecode required.
        OrderBusinessDataApiData apiData = new OrderBusinessDataApiData(GET_TAKEOUT_BUSINESSDATA, "1.0", true);
        apiData.setShopIds(shopIds);
        apiData.setFromDate(fromDate);
        apiData.setToDate(toDate);
        return startRequest(apiData, TakeoutBusinessDataOutput.class, s_TAKEOUT_BUSINESSDATA);
    }
}

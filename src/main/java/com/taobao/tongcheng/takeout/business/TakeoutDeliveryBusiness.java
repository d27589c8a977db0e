/*
 * Fetches the third-party delivery providers available to a shop. It builds a
 * TakeoutDeliveryApiData holding the shop id and starts a list request tagged s_RT_DELIVERY_LIST.
 */
package com.taobao.tongcheng.takeout.business;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.connect.AppRemoteBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutDeliveryOutput;

public class TakeoutDeliveryBusiness extends AppRemoteBusiness {
    public static final int s_RT_DELIVERY_LIST = 100;

    private static final String GET_THIRD_DELIVER = "mtop.life.diandian.deliverylist";

    public TakeoutDeliveryBusiness(Application application) {
        super(application);
    }

    public TakeoutDeliveryBusiness() {
        super(TaoCouponApplication.context);
    }

    /**
     * 获取第三方可用配送方列表list
     */
    public RemoteBusiness getDeliveryList(long shopId) {
        TakeoutDeliveryApiData apiData = new TakeoutDeliveryApiData(
                GET_THIRD_DELIVER, "1.0", true);
        apiData.setShopId(shopId);
        // Unlike the keyed list calls in the other business classes, startListRequest gets no
        // reply key names here, only the element class TakeoutDeliveryOutput.
        return startListRequest(apiData, TakeoutDeliveryOutput.class,
                s_RT_DELIVERY_LIST);
    }

}

package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.order.datalogic.OrderEcouponOutput;

public interface IOrderEcouponOperatorListener {

    /**
     * Receives the coupon acted on and the type code of the action.
     */
    public void onShangXiajiaEcouponCallback(OrderEcouponOutput data, final int type);
}

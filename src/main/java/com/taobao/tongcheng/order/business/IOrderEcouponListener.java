package com.taobao.tongcheng.order.business;

public interface IOrderEcouponListener {

    /**
     * Reports the current number of selected coupons.
     */
    public void onUpdateSelectedNumCallback(int num);

    public void onItemSelectedCallback(boolean selected);
}

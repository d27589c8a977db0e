package com.taobao.tongcheng.takeout.listener;

import com.taobao.tongcheng.takeout.bean.DeliveryScopeBean;

public interface ITakeoutDeliveryScopeOptionListener {

    /**
     * 选择 配送范围/配送费
     *
     * @param deliveryBean
     * @param scopeIndex
     */
    public void check(DeliveryScopeBean deliveryBean, int scopeIndex);
}

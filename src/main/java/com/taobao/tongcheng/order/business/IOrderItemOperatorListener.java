package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.order.datalogic.ItemOutput;

public interface IOrderItemOperatorListener {

    /**
     * Receives the order item and the code of the chosen operation.
     */
    public void onOperateCallback(ItemOutput data, int operate);
}

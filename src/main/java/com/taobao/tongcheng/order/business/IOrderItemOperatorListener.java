package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.order.datalogic.OrderItemOutput;

public interface IOrderItemOperatorListener {

    /**
     * Receives the order item and the code of the chosen operation.
     */
    public void onOperateCallback(OrderItemOutput data, int operate);
}

/*
 * Request fields for reservation calls on top of AppApiData: an order number, a store id and a
 * separate reserve order id, each null until set.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

/**
 * 预订单API实体
 */
public class OrderReserveApiData extends AppApiData {
    public Long orderNo = null;// 预定单ID
    public String localstoreId = null;// 店铺ID
    public Long reserveOrderId = null;

    public OrderReserveApiData(String API_NAME, String VERSION, boolean NEED_ECODE) {
        super(API_NAME, VERSION, NEED_ECODE);
    }

    public Long getOrderNo() {
        return orderNo;
    }

    /**
     * The parameter is a reservation id stored as orderNo; the detail requests fill this field,
     * while refund uses reserveOrderId instead.
     */
    public void setOrderNo(Long reserveId) {
        this.orderNo = reserveId;
    }

    public String getLocalstoreId() {
        return localstoreId;
    }

    public void setLocalstoreId(String localstoreId) {
        this.localstoreId = localstoreId;
    }

    public Long getReserveOrderId() {
        return reserveOrderId;
    }

    public void setReserveOrderId(Long reserveOrderId) {
        this.reserveOrderId = reserveOrderId;
    }
}

/*
 * Wraps a list of booking-record items. The constructor replaces the null initializer with an
 * empty list, so getList is non-null until setList stores null.
 */
package com.taobao.tongcheng.order.datalogic;

import java.util.ArrayList;

/**
 * 
 * 预定记录列表
 */
public class OrderReserveRecordListOutput {
    private ArrayList<OrderReserveRecordItemOutput> list = null;

    public OrderReserveRecordListOutput() {
        list = new ArrayList<OrderReserveRecordItemOutput>();
    }
    
    public ArrayList<OrderReserveRecordItemOutput> getList() {
        return list;
    }
    
    public void setList(ArrayList<OrderReserveRecordItemOutput> list) {
        this.list = list;
    }
}

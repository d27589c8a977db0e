/*
 * Request fields for a single menu-item call, adding an item id on top of AppApiData; the id stays
 * null until set.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

public class OrderItemApiData extends AppApiData {
    public Long itemId = null;

    public OrderItemApiData(String API_NAME, String VERSION, boolean NEED_ECODE) {
        super(API_NAME, VERSION, NEED_ECODE);
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }
}

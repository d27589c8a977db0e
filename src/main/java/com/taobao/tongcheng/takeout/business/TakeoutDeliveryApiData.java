/*
 * Request parameters for the delivery list call, carrying only the shop id on top of the base
 * fields.
 */
package com.taobao.tongcheng.takeout.business;

import com.taobao.tongcheng.connect.AppApiData;

public class TakeoutDeliveryApiData extends AppApiData{
    /**
     * Stays null until setShopId is called; because the setter takes a primitive long, it cannot
     * set the field back to null.
     */
    public Long shopId = null;
    public TakeoutDeliveryApiData(String apiName, String VERSION,
            boolean NEED_ECODE) {
        super(apiName, VERSION, NEED_ECODE);
    }
    public Long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

}

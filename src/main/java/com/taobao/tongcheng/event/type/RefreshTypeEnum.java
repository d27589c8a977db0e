/*
 * Keys naming which list to refresh: the first six concern takeout, the last six dine-in.
 */
package com.taobao.tongcheng.event.type;

public enum RefreshTypeEnum {
    //外卖
    TAKEOUT_STORE_LIST, TAKEOUT_ORDER, TAKEOUT_UNCONFIRM_ORDER, TAKEOUT_ITEM_LIST, TAKEOUT_REFUND, TAKEOUT_CATEGORY_LIST,
    //餐饮
    ORDER_STORE, ORDER_ORDER, ORDER_ITEM_LIST, ORDER_CATEGORY_LIST, ORDER_CASH, ORDER_ECOUPON_LIST
}

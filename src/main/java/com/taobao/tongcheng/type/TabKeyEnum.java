/*
 * Numbers the list tabs: takeout orders at 101-102, takeout refunds at 111-112, cash orders at 201
 * and shop and store lists at 401-402.
 */
package com.taobao.tongcheng.type;

public enum TabKeyEnum {

    TAB_TAKEOUT_ORDER_UNCONFIRM(101), TAB_TAKEOUT_ORDER_ALL(102),   // 外卖订单 未确认 和 全部
    TAB_TAKEOUT_REFUND_PROCESS(111), TAB_TAKEOUT_REFUND_SUCCESS(112),// 外卖退款 处理中 和 退款成功
    TAB_ORDER_CASH(201), TAB_TAKEOUT_SHOP_LIST(401), TAB_ORDER_STORE_LIST(402);
    private int key;

    private TabKeyEnum(int key) {
        this.key = key;
    }

    /**
     * A linear scan; a code that matches no constant, such as 103, gives null, so callers must
     * check for it.
     */
    public static TabKeyEnum to(int key) {
        for (TabKeyEnum tke : values()) {
            if (key == tke.key) {
                return tke;
            }
        }

        return null;
    }
}

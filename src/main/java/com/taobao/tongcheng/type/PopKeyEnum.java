/*
 * Maps string keys to constants; each key's text equals its constant's name.
 */
package com.taobao.tongcheng.type;

import org.apache.commons.lang3.StringUtils;

public enum PopKeyEnum {

    TAKEOUT_ORDER_KEY("TAKEOUT_ORDER_KEY"), TAKEOUT_REFUND_KEY("TAKEOUT_REFUND_KEY"),
    ORDER_CASH_KEY("ORDER_CASH_KEY"), TAKEOUT_SHOP_KEY("TAKEOUT_SHOP_KEY"), ORDER_STORE_KEY("ORDER_STORE_KEY");
    private String key;

    private PopKeyEnum(String key) {
        this.key = key;
    }

    /**
     * A linear scan over values() returns null for a null key or an unknown one. For example,
     * to("ORDER_CASH_KEY") gives ORDER_CASH_KEY, while to("order_cash_key") gives null because the
     * match is case-sensitive.
     */
    public static PopKeyEnum to(String key) {
        if (key != null) {
            for (PopKeyEnum pke : values()) {
                if (StringUtils.equals(key, pke.key)) {
                    return pke;
                }
            }
        }

        return null;
    }
}

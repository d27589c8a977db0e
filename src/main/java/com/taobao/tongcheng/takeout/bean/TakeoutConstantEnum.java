/*
 * Gives a named constant for a stock limit: to(99999) returns STOCK_MAX, and any other number
 * returns null.
 */
package com.taobao.tongcheng.takeout.bean;

/**
 * 商品发布
 */
public enum TakeoutConstantEnum {
    // 库存常量
    STOCK_MAX(99999L);

    public long status; // 库存

    private TakeoutConstantEnum(long status) {
        this.status = status;
    }

    public static TakeoutConstantEnum to(long status) {
        for (TakeoutConstantEnum tce : TakeoutConstantEnum.values()) {
            if (tce.status == status) {
                return tce;
            }
        }
        return null;
    }
}

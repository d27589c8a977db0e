/*
 * Labels order source channels by numeric code. to() scans the constants, so to(1650) returns
 * NIGHT_SNACK and an unlisted code such as 1700 returns null.
 */
package com.taobao.tongcheng.takeout.bean;

public enum TakeoutOrderTypeEnum {
    //订单渠道来源
    NORMAL(1600), // 在线支付
    CASH(1670), // 货到付款
    NIGHT_SNACK(1650), // 夜宵 夜间餐
    OTHER(2400); // 其他渠道;
    public int value;

    private TakeoutOrderTypeEnum(int value) {
        this.value = value;
    }

    public static TakeoutOrderTypeEnum to(int value) {
        for (TakeoutOrderTypeEnum tote : TakeoutOrderTypeEnum.values()) {
            if (tote.value == value) {
                return tote;
            }
        }
        return null;
    }

}

/*
 * Names the takeout order states by their numeric codes and turns a code back into its state
 * through to().
 */
package com.taobao.tongcheng.takeout.bean;

/**
 * 外卖订单状态
 */
public enum TakeoutOrderStatusEnum {
    //订单状态
    BUYER_CREATE(1), //订单创建状态,未付款
    BUYER_PAYED(2), //已付款等待外卖商家确认
    BUYER_REFUND(4), //买家申请退款
    SELLER_CONFIRM(12),  //已被接单
    ORDER_CLOSED(20), //交易关闭
    ORDER_CLOSED_UNPAY(22), //交易关闭（买家未支付）
    TRADE_SUCCESS(21), // 交易成功
    ORDER_DETAIL_REFUND_SUCCESS(30), // 退款成功
    ADMIN_CLOSE(100); // 客服关闭了订单

    public int value;

    private TakeoutOrderStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Codes are sparse and not declared in numeric order (22 comes before 21). Since each code is
     * unique, the order does not matter: to(21) yields TRADE_SUCCESS and to(3) yields null.
     */
    public static TakeoutOrderStatusEnum to(int value) {
        for (TakeoutOrderStatusEnum tose : TakeoutOrderStatusEnum.values()) {
            if (tose.value == value) {
                return tose;
            }
        }
        return null;
    }
}

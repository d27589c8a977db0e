/*
 * Groups two parameter enums for order list requests. Each pairs a constant with the int it sends,
 * and to() turns an int back into its constant.
 */
package com.taobao.tongcheng.takeout.bean;

/**
 * 订单列表请求类类型
 */
public class TakeoutOrderRequestEnum {
    /**
     * 订单状态
     */
    public enum OrderStatus {
        ALL(0), UNCONFIRM(1), CONFIRMED(2);

        public int value;

        private OrderStatus(int value) {
            this.value = value;
        }

        /**
         * Scans values() in turn: to(2) gives CONFIRMED, and any int outside 0 to 2 gives null, so
         * callers must check for null.
         */
        public static OrderStatus to(int value) {
            for (OrderStatus status : OrderStatus.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }
    }



    /**
     * 是否是所有商铺的订单，1表示是，0则表示否
     */
    public enum AllShopOrder {
        YES(1), NO(0);

        public int value;

        private AllShopOrder(int value) {
            this.value = value;
        }

        /**
         * Only 1 and 0 match a constant; to(5) returns null.
         */
        public static AllShopOrder to(int value) {
            for (AllShopOrder mtop : AllShopOrder.values()) {
                if (mtop.value == value) {
                    return mtop;
                }
            }
            return null;
        }
    }

}

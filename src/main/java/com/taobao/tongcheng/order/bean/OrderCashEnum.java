/*
 * Holds the CashType enum, which pairs unpaid and paid with the integer codes 0 and 1 and finds a
 * constant from its code.
 */
package com.taobao.tongcheng.order.bean;

public class OrderCashEnum {

    public static enum CashType {
        UNPAID(0), PAID(1);

        public int value;

        CashType(int value) {
            this.value = value;
        }

        /**
         * Searches all constants in order. Any code other than 0 or 1 returns null, so callers
         * must check for null.
         */
        public static CashType to(int value) {
            for (CashType e : CashType.values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }
    }
}

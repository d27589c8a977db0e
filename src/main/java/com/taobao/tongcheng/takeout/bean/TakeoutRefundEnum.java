/*
 * Holds three enums that describe a refund: its status, what the buyer asks for, and the buyer's
 * goods state, each carrying its int code.
 */
package com.taobao.tongcheng.takeout.bean;

public class TakeoutRefundEnum {
    /**
     * 退款状态
     */
    public static enum RefundStatus {
        REFUND_WAITING(0), // 等待申请或者退款关闭
        REFUND_CREATE(1), // 创建状态,此状态取消是关闭退款
        SELLER_AGREE(2), // 如果状态是商家确认, 则状态是退款成功
        BUYER_CONFIRM(3), // 买家已确认
        REFUND_CLOSE(4), // 退款关闭
        REFUND_SUCCESS(5), // 退款成功
        SELLER_REFUSE(6), // 商家拒绝
        BUYER_RECONFIRM(7); // 买家回执状态

        public int value;

        private RefundStatus(int value) {
            this.value = value;
        }

        /**
         * Scans in declaration order, which matches codes 0 through 7: to(5) gives REFUND_SUCCESS,
         * and any int outside that range gives null.
         */
        public static RefundStatus to(int value) {
            for (RefundStatus status : RefundStatus.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * 买家要求
     */
    public enum BuyerRequest {
        ONLY_FEE(1), // 仅退款
        NOT_RETURNGOOD_LITTLE_FEE(2), // 未收到货，需要退款部分货款
        RETURNGOOD_RETURNFEE(3), // 产品出现问题，需要退货
        REPLACE_GOOD(4), // 需要换货
        REPAIR_GOOD(5), // 需要修理
        REMAIL_GOOD(10); // 需要配件或重新发货

        public int value;

        private BuyerRequest(int value) {
            this.value = value;
        }
    }

    /**
     * 买家的收货状态
     */
    public enum GoodStatus {
        BUYER_NOT_RECEIVE_GOOD(1), // 买家未收货
        BUYER_RECEIVED_GOOD(2), // 买家已收货
        BUYER_RETURN_GOOD(3); // 买家已退货
        public int value;

        private GoodStatus(int value) {
            this.value = value;
        }
    }

}

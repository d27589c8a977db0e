/*
 * Holds two seller coupon-account amounts from an order-detail fee response as strings, with no
 * parsing or scaling. Both start as empty strings, so getters return "" rather than null until a
 * setter stores another value.
 */
package com.taobao.tongcheng.order.datalogic;

/**
 * OrderServiceGetOrderDetail.outputparametor.fee.dataobject 关于价格的信息、有可能是支付宝的价格{id,
 * authorFee：作者的分成佣金，sellerCouponFee：商家就付账户的使用金额，sellerCouponRealIncome：
 * 商家就付账户收入金额，mmsp：客户营销的支持折扣金额，productTuanRate：提成比例，productAlipayFee： 产品的支付宝账户中的收入金额，totalPrice：
 * 当前订单的总价（同产品的原价），totalPayFee：当前订单在支付宝中收看到的总价（usesTiaozhang&&!(totalFee<=
 * accountBalance+couponFee) => usesTiaobang）
 */

public class OrderFeeOutput {
    /**
     * 商家就付账户的使用金额
     */
    private String sellerCouponFee          = "";
    /**
     * 商家就付账户收入金额
     */
    private String sellerCouponRealIncome   = "";

    /**
     * Returned exactly as received, so any unit conversion is left to the caller.
     */
    public String getSellerCouponFee() {
        return sellerCouponFee;
    }

    public void setSellerCouponFee(String sellerCouponFee) {
        this.sellerCouponFee = sellerCouponFee;
    }

    public String getSellerCouponRealIncome() {
        return sellerCouponRealIncome;
    }

    public void setSellerCouponRealIncome(String sellerCouponRealIncome) {
        this.sellerCouponRealIncome = sellerCouponRealIncome;
    }
}

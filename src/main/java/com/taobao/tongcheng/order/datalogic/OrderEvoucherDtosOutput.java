/*
 * Holds one cake e-voucher line as mixed string and Double amounts, with no logic beyond getters
 * and setters. Strings default to empty and Doubles to 0.0, so callers see non-null amounts until
 * a setter passes null. id stays null until it is set.
 */
package com.taobao.tongcheng.order.datalogic;

/**
 *
 * 蛋糕电子券明细
 */
public class OrderEvoucherDtosOutput {
    /**
     * Boxed Long with no default, so unboxing getId() before setId has been called throws
     * NullPointerException.
     */
    private Long id;
    //原值
    @Deprecated
    private String value = "";
    //优惠金额
    private String coupon = "";
    //蛋糕所显示的预定价
    //预定价+优惠金额=原值
    private String entityTicket = "";
    //原值
    private Double bookSeat = 0.0;
    //售价
    private Double alipay = 0.0;
    //核对码买入时原值
    private Double nominalValue = 0.0;
    //核对码买入时优惠金额
    private Double preferentialPrice = 0.0;
    //优惠券类型
    private String conferCategory = "";
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getConferCategory() {
        return conferCategory;
    }
    public void setConferCategory(String conferCategory) {
        this.conferCategory = conferCategory;
    }
    /**
     * @Deprecated use{@link #bookSeat}
     * @return
     */
    @Deprecated
    public String getValue() {
        // Reads only the deprecated string field. value and bookSeat are separate fields, so
        // setting one never updates the other, and bookSeat holds a Double rather than text.
        return value;
    }
    /**
     * @Deprecated use{@link #bookSeat}
     * @param value
     */
    @Deprecated
    public void setValue(String value) {
        this.value = value;
    }
    public String getCoupon() {
        return coupon;
    }
    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
    public String getEntityTicket() {
        return entityTicket;
    }
    public void setEntityTicket(String entityTicket) {
        this.entityTicket = entityTicket;
    }
    /**
     * Defaults to 0.0 rather than null, so an unset price reads as zero.
     */
    public Double getBookSeat() {
        return bookSeat;
    }
    public void setBookSeat(Double bookSeat) {
        this.bookSeat = bookSeat;
    }
    public Double getAlipay() {
        return alipay;
    }
    public void setAlipay(Double alipay) {
        this.alipay = alipay;
    }
    public Double getNominalValue() {
        return nominalValue;
    }
    public void setNominalValue(Double nominalValue) {
        this.nominalValue = nominalValue;
    }
    public Double getPreferentialPrice() {
        return preferentialPrice;
    }
    public void setPreferentialPrice(Double preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }
}

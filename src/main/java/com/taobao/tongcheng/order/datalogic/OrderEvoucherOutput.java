/*
 * Holds one cake e-voucher with its name, category, amounts, count and ids, read and written only
 * through getters and setters. Strings start empty, amounts start at 0.0 and buyNum starts at 0.
 * id and fid are boxed and stay null until set.
 */
package com.taobao.tongcheng.order.datalogic;

/**
 *
 * 蛋糕电子券
 */
public class OrderEvoucherOutput {
    private Long id;
    //商品名称
    private String voucherName = "";
    //优惠券类型 打折---卡券 满减---代金券
    private String conferCategory = "";
    //核对码买入时原值
    private Double nominalValue = 0.0;
    //核对码买入时优惠金额
    private Double preferentialValue = 0.0;
    //优惠类目
    private Double preferentialPrice = 0.0;
    //核对码个数
    private int buyNum = 0;
    /**
     * Boxed Integer with no default, so getFid returns null until setFid runs; code that unboxes
     * it to int must check for null first.
     */
    private Integer fid;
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
    public Double getNominalValue() {
        return nominalValue;
    }
    public void setNominalValue(Double nominalValue) {
        this.nominalValue = nominalValue;
    }
    public Double getPreferentialValue() {
        return preferentialValue;
    }
    public void setPreferentialValue(Double preferentialValue) {
        this.preferentialValue = preferentialValue;
    }
    public Double getPreferentialPrice() {
        return preferentialPrice;
    }
    public void setPreferentialPrice(Double preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }
    /**
     * Primitive int, so unlike the boxed ids it can never be null and reads 0 when unset.
     */
    public int getBuyNum() {
        return buyNum;
    }
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
    public String getVoucherName() {
        return voucherName;
    }
    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }
    public Integer getFid() {
        return fid;
    }
    public void setFid(Integer fid) {
        this.fid = fid;
    }
}

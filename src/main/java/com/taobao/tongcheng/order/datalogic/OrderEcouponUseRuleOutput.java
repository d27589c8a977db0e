/*
 * Holds a coupon's use rules as strings. Only getQuota transforms its value: it scales the quota
 * down by 100 and turns null or empty into an empty string. The other getters return their fields
 * unchanged.
 */
package com.taobao.tongcheng.order.datalogic;

import org.apache.commons.lang3.StringUtils;

/**
 * OrderServiceGetOrderDetail.outputparametor.ecoupon.dataobject.useRuleDo 优惠券使用规则
 */
public class OrderEcouponUseRuleOutput {

    /**
     * 使用说明
     */
    private String useDesc  = null;
    private String gainTag  = null;
    private String exclusive = null;                  // 时候和礼品卡混合使用
    private String buyLimit = null;                   // 一次限购多少份
    private String userLimit = null;                  // 绑定用户
    /**
     * Kept raw; the scaling happens only when getQuota reads it.
     */
    private String quota    = null;

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public String getGainTag() {
        return gainTag;
    }

    public void setGainTag(String gainTag) {
        this.gainTag = gainTag;
    }

    public String getExclusive() {
        return exclusive;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    public String getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(String buyLimit) {
        this.buyLimit = buyLimit;
    }

    public String getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(String userLimit) {
        this.userLimit = userLimit;
    }

    public String getQuota() {
        // Integer division drops the remainder: "1050" yields "10" and "99" yields "0".
        // Non-integer text such as "10.5" throws NumberFormatException from Integer.parseInt.
        return StringUtils.isEmpty(quota) ? "" : String.valueOf(Integer.parseInt(quota) / 100);
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

}

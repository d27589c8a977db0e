package com.taobao.tongcheng.order.business;

/**
 * 消费规则
 * */
public class UseRuleOutput{

    // 使用说明
    private String useDesc = null;

    // 获取标记OFFLINE线下 ONLINE线上
    private String gainTag = null;

    // 是否可以和其它优惠合并使用 yes可以 no不可以
    private String exclusive = null;

    // 每次购买限制 0--无限制 1--购买多次
    private String buyLimit = null;

    // 用户年限制 0--无限制 X 代托数字
    private String userLimit = null;

    /**
     * 使用说明
     * */
    public String getUseDesc() {
        return useDesc;
    }

    /**
     * set 使用说明
     * */
    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    /**
     * gainTag 获取标记OFFLINE线下 ONLINE线上
     * */
    public String getGainTag() {
        // Holds the text OFFLINE or ONLINE as received, with no mapping.
        return gainTag;
    }

    /**
     * set gainTag 获取标记OFFLINE线下 ONLINE线上
     * */
    public void setGainTag(String gainTag) {
        this.gainTag = gainTag;
    }

    /**
     * exclusive 是否可以和其它优惠合并使用
     * */
    public String getExclusive() {
        // Holds the text yes or no, not a boolean, so compare it as a string.
        return exclusive;
    }

    /**
     * set exclusive 是否可以和其它优惠合并使用
     * */
    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * buyLimit每次购买限制
     * */
    public String getBuyLimit() {
        // The text "0" means no limit.
        return buyLimit;
    }

    /**
     * set buyLimit每次购买限制
     * */
    public void setBuyLimit(String buyLimit) {
        this.buyLimit = buyLimit;
    }

    /**
     * userLimit年用户限制
     * */
    public String getUserLimit() {
        // "0" means no limit; any other value is a count held as text.
        return userLimit;
    }

    /**
     * set userLimit年用户限制
     * */
    public void setUserLimit(String userLimit) {
        this.userLimit = userLimit;
    }

}

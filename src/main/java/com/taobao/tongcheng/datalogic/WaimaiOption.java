/*
 * A deprecated holder of six string settings. Each has a plain getter and setter with no checks,
 * so any value, including null, is stored and returned unchanged.
 */
package com.taobao.tongcheng.datalogic;

@Deprecated
public class WaimaiOption {

    private String dispatching_range;
    private String shop_announcement;
    private String business_rules;
    private String dispatching_set;
    private String order_manage;
    private String upload_item;

    /**
     * Every setting starts as the string "1". An object built with no arguments, such as the one
     * UserAuthorityOutput.getWaimai creates lazily, therefore reports that value for all six
     * settings until a setter changes it.
     */
    public WaimaiOption() {
        this.dispatching_range = "1";
        this.shop_announcement = "1";
        this.business_rules = "1";
        this.dispatching_set = "1";
        this.order_manage = "1";
        this.upload_item = "1";
    }

    public String getDispatching_range() {
        return dispatching_range;
    }

    public void setDispatching_range(String dispatching_range) {
        this.dispatching_range = dispatching_range;
    }

    public String getShop_announcement() {
        return shop_announcement;
    }

    public void setShop_announcement(String shop_announcement) {
        this.shop_announcement = shop_announcement;
    }

    public String getBusiness_rules() {
        return business_rules;
    }

    public void setBusiness_rules(String business_rules) {
        this.business_rules = business_rules;
    }

    public String getDispatching_set() {
        return dispatching_set;
    }

    public void setDispatching_set(String dispatching_set) {
        this.dispatching_set = dispatching_set;
    }

    public String getOrder_manage() {
        return order_manage;
    }

    public void setOrder_manage(String order_manage) {
        this.order_manage = order_manage;
    }

    public String getUpload_item() {
        return upload_item;
    }

    public void setUpload_item(String upload_item) {
        this.upload_item = upload_item;
    }
}

/*
 * Holds two string switches, order_manage and pad_cashier, both starting as "1", with plain
 * getters and setters.
 */
package com.taobao.tongcheng.datalogic;

@Deprecated
public class TcShopOption {
    private String order_manage = "1";
    private String pad_cashier = "1";
    
    public String getPad_cashier() {
        return pad_cashier;
    }
    public void setPad_cashier(String pad_cashier) {
        this.pad_cashier = pad_cashier;
    }
    public String getOrder_manage() {
        return order_manage;
    }
    public void setOrder_manage(String order_manage) {
        this.order_manage = order_manage;
    }
}

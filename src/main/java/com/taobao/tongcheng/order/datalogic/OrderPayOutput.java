/*
 * Holds a cake order's payment details as strings that all start empty, so getters return null
 * only if a setter stored null. deposit and fromType are marked deprecated on the fields alone;
 * their getters and setters are not marked.
 */
package com.taobao.tongcheng.order.datalogic;

/**
 * 
 * 蛋糕订单支付信息outputBean
 */
public class OrderPayOutput {
    //订单号
    private String orderNo = "";
    //蛋糕实际支付金额
    private String evoucherPrice = "";
    //支付定金 （已支付预存款+支付金额）
    @Deprecated
    private String deposit = "";
    //订单支付方，1淘宝支付，2财付通支付，3支付宝支付
    @Deprecated
    private String fromType = "";
    /**
     * Starts empty like the other fields and is stored and returned unchanged.
     */
    private String tableId = "";
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public String getEvoucherPrice() {
        return evoucherPrice;
    }
    public void setEvoucherPrice(String evoucherPrice) {
        this.evoucherPrice = evoucherPrice;
    }
    public String getDeposit() {
        return deposit;
    }
    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
    public String getFromType() {
        return fromType;
    }
    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
    public String getTableId() {
        return tableId;
    }
    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}

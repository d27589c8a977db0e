/*
 * Holds parameters for takeout order requests. Every field is a boxed type or a String that starts
 * as null; isAllShop and deliveryId are null by Java default. Each setter stores its argument
 * unchanged, so a field can be set back to null at any time, and callers set only the fields a
 * given API needs.
 */
package com.taobao.tongcheng.takeout.business;

import com.taobao.tongcheng.connect.AppApiData;

public class TakeoutOrderApiData extends AppApiData {
    public Long oid = null;
    public Long orderId = null;
    public Long wid = null;
    public String buyer = null;
    public Integer status = null;
    public Integer ps = null;
    public String phone = null;
    public Integer pn = null;
    public Integer type = null;
    public String reasion = null;
    public Integer isAllShop;
    public Long deliveryId;

    /**
     * Builds an instance with no API name, version or ecode flag passed up; the other constructor
     * passes all three.
     */
    public TakeoutOrderApiData() {

    }

    public TakeoutOrderApiData(String apiName, String VERSION,
            boolean NEED_ECODE) {
        super(apiName, VERSION, NEED_ECODE);
    }

    public void setOid(Long id) {
        oid = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setWid(Long id) {
        wid = id;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setPs(Integer ps) {
        this.ps = ps;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPn(Integer pn) {
        this.pn = pn;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getOid() {
        return oid;
    }

    public Long getWid() {
        return wid;
    }

    public String getBuyer() {
        return buyer;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getPs() {
        return ps;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getPn() {
        return pn;
    }

    public Integer getType() {
        return type;
    }

    public void setReasion(String reasion) {
        this.reasion = reasion;
    }

    /**
     * Reads the same reasion field as getReasion below, so either getter returns what setReasion
     * stored.
     */
    public String getReason() {
        return reasion;
    }

    public void setIsAllShop(Integer isAllShop) {
        this.isAllShop = isAllShop;
    }

    public Integer getIsAllShop() {
        return isAllShop;
    }

    public Long getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(Long deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getReasion() {
        return reasion;
    }

}

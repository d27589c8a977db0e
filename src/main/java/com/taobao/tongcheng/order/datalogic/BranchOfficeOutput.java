/*
 * Serializable holder for one branch-store record attached to an e-voucher: the voucher id, the
 * local store id, the shop name and the string for how the sub-voucher is used. Every field starts
 * null and is only set and read through plain accessors, with no checks on the values.
 */
package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BranchOfficeOutput implements Serializable {
	/**
	 * Java serialization looks this constant up by name, so changing it stops previously
	 * serialized instances from being read back.
	 */
	@SuppressWarnings("unused")
    private static final long serialVersionUID = 247179227022688888L;
    @Deprecated
    private String id = null;
    private String evoucherId = null;
    private String localstoreId = null;
    private String shopName = null;
    private String conferType = null;

	@Deprecated
    public String getId() {
        return this.id;
    }
	@Deprecated
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @evoucherId
     **/
    public String getEvoucherId() {
        return this.evoucherId;
    }
    public void setEvoucherId(String evoucherId) {
        this.evoucherId = evoucherId;
    }
    /**
     * @支行ID
     **/
    public String getLocalstoreId() {
        return this.localstoreId;
    }
    public void setLocalstoreId(String localstoreId) {
        this.localstoreId = localstoreId;
    }
    /**
     * @分店名称
     **/
    public String getShopName() {
        return this.shopName;
    }
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
    
    
    /**
     * @子券使用的类型
     **/
    public String getConferType() {
        return this.conferType;
    }
    public void setConferType(String conferType) {
        this.conferType = conferType;
    }
}

/*
 * Holds request parameters for the store endpoints as public nullable fields on top of AppApiData,
 * with getters and setters; each caller sets only the fields its endpoint needs and leaves the
 * rest null.
 */
package com.taobao.tongcheng.takeout.business;

import com.taobao.tongcheng.connect.AppApiData;

public class TakeoutStoreApiData extends AppApiData{

	/**
	 * Passes the endpoint name, version and ecode flag straight to AppApiData.
	 */
	public TakeoutStoreApiData(String api, String version, boolean isNeedEcode){
		super(api, version, isNeedEcode);
	}

	//每页条数
	public Integer pageSize = null;
	//当前页数
	public Integer pageNo = null;
	//页面状态，区分营业和休息，0休息，1营业
	public Integer shopStatus = null;
	
	//订单ID
	public Long oid = null;
	//店铺ID
	public Long wid = null;
	//买家名字
	public String buyer = null;
	//状态
	public Integer status = null;
	//电话号码
	public String phone = null;
	//店铺ID
	public Long shopId = null;
	//店铺开启
	public Integer isOpen = null;
	//执照照片URL
	public String picUrl = null;
	//有效期
	public String expirationDate = null;
	//提交信息
	public Boolean submit = null;
	
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public Integer getPageNo() {
		return pageNo;
	}
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}
	public Integer getShopStatus() {
		return shopStatus;
	}
	public void setShopStatus(Integer shopStatus) {
		this.shopStatus = shopStatus;
	}
	public void setOid(Long oid) {
		this.oid = oid;
	}
	public void setWid(Long wid) {
		this.wid = wid;
	}
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}
	/**
	 * setStatus, setShopId and setIsOpen take primitives and box them, so these three fields
	 * cannot be set back to null through their setters.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
	/**
	 * getStatus, getShopId and getIsOpen return primitives, so calling one before its setter
	 * unboxes a null field and throws NullPointerException.
	 */
	public int getStatus() {
		return status;
	}
	public String getPhone() {
		return phone;
	}
	public void setShopId(long shopId) {
		this.shopId = shopId;
	}
	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
	public long getShopId() {
		return shopId;
	}
	public int getIsOpen() {
		return isOpen;
	}
	public String getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public Boolean getSubmit() {
		return submit;
	}
	public void setSubmit(Boolean submit) {
		this.submit = submit;
	}
}

/*
 * Carries one seller shop's state for the takeout client: identity, open and order-taking status,
 * order counts, account and licensing flags, and the result status and message of the request that
 * filled it. Fields are public, with getters and setters that store and return values unchanged,
 * and nothing here checks that the values agree with each other. The flags are boxed Boolean
 * fields read through primitive accessors, and several setters and constructors take boxed numbers
 * and unbox them.
 */
package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

public class TakeoutShopOutput implements Serializable {
	/**
	 * Changing this id makes shops serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -6905782735242820310L;
	public long shopId = 0;//店id
	public long userId = 0;//卖家id
	public String name = "";//店名
	public String address = "";//地址
	public int isOpen = 0;//是否可以预定
	public int orderCount = 0;//订单数
	/**
	 * These three strings are stored and returned exactly as given; nothing here parses them.
	 */
	public String handlePar = "";
	public String waitPar = "";
	public String digitalWaitPar = "";
	public int isTriedOpen = 0;// 是否申请提前开店
	public String result = ""; //请求结果
	public String subname = "";//子名称
	public int status = 0;// 接单状态
	public String storeId = "";
	public int alipayAccountType = 0;
	/**
	 * Boxed flags start false; their is... getters unbox them, so assigning null to one of these
	 * public fields would make its getter throw NullPointerException.
	 */
	public Boolean needBusinessLicence = false;
	public Boolean needBusinessRule = false;
	public int itemProducts = 0;// 商家在售商品个数
	public Boolean productsCountNotEnough = false;
	/**
	 * Unlike the other ints it starts at -1, so a status that was never set cannot be mistaken for
	 * 0.
	 */
	public int resultStatus = -1;// 接口请求状态
	public String resultMsg = "";// 请求接口的出错信息
	public String sellerType = "";
	public int unConfirmOrder = 0;//未确定状态的订单

	public TakeoutShopOutput(){
	}

	/**
	 * Both id-taking constructors unbox their Long, so passing null throws NullPointerException;
	 * every other field keeps its default.
	 */
	public TakeoutShopOutput(Long shopId){
		this.shopId = shopId;
	}

	public TakeoutShopOutput(Long shopId,String name){
		this.shopId = shopId;
		this.name = name;
	}
	
	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	/**
	 * Stored and returned as a bare int; no constants here name its values.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * result and resultMsg are separate strings set independently, and nothing here keeps them in
	 * step with resultStatus.
	 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getHandlePar() {
		return handlePar;
	}

	public void setHandlePar(String handlePar) {
		this.handlePar = handlePar;
	}

	public String getWaitPar() {
		return waitPar;
	}

	public void setWaitPar(String waitPar) {
		this.waitPar = waitPar;
	}

	public String getDigitalWaitPar() {
		return digitalWaitPar;
	}

	public void setDigitalWaitPar(String digitalWaitPar) {
		this.digitalWaitPar = digitalWaitPar;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public int getAlipayAccountType() {
		return alipayAccountType;
	}

	public void setAlipayAccountType(int alipayAccountType) {
		this.alipayAccountType = alipayAccountType;
	}

	public int getItemProducts() {
		return itemProducts;
	}

	public void setItemProducts(int itemProducts) {
		this.itemProducts = itemProducts;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getSellerType() {
		return sellerType;
	}

	public void setSellerType(String sellerType) {
		this.sellerType = sellerType;
	}

	public int getUnConfirmOrder() {
		return unConfirmOrder;
	}

	/**
	 * Takes a boxed Integer and unboxes it, so passing null throws NullPointerException.
	 */
	public void setUnConfirmOrder(Integer unConfirmOrder) {
		this.unConfirmOrder = unConfirmOrder;
	}

	public int getIsTriedOpen() {
		return isTriedOpen;
	}

	public void setIsTriedOpen(int isTriedOpen) {
		this.isTriedOpen = isTriedOpen;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}

	public boolean isNeedBusinessLicence() {
		return needBusinessLicence;
	}

	public void setNeedBusinessLicence(boolean needBusinessLicence) {
		this.needBusinessLicence = needBusinessLicence;
	}

	public boolean isNeedBusinessRule() {
		return needBusinessRule;
	}

	public void setNeedBusinessRule(boolean needBusinessRule) {
		this.needBusinessRule = needBusinessRule;
	}

	public boolean isProductsCountNotEnough() {
		return productsCountNotEnough;
	}

	public void setProductsCountNotEnough(boolean productsCountNotEnough) {
		this.productsCountNotEnough = productsCountNotEnough;
	}
}

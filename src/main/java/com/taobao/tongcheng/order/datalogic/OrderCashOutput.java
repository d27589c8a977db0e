/*
 * Represents one order in a cash listing: order number, amounts, payment and order status, buyer
 * and shop details, e-vouchers, and nested pay and fee objects. Amounts such as price, realPrice
 * and deposit are stored as strings of whole fen and converted only when read, through getters
 * that format them as yuan with two decimals. E-vouchers can be supplied either as a ready list or
 * as a fastjson JSONArray, which is parsed into OrderEvoucherOutput objects. Many fields are
 * marked deprecated but still carry data through their accessors.
 */
package com.taobao.tongcheng.order.datalogic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * String fields start as empty strings, and the voucher list and the pay and fee objects are
 * created up front, so their getters return non-null by default. Status starts null and
 * useableCouponFee starts at 0.
 */
public class OrderCashOutput {
	/**
	 * 订单号
	 * **/
	private String orderNo = "";
	/**
	 * 金额
	 * **/
	private String price = "";
	/**
	 * 付款状态
	 * **/
	private String payStatus = "";
	/**
	 * 付款时间
	 * **/
	private String payTime = "";
	/**
	 * 商品标题
	 * **/
	private String title = "";
	/**
	 * 订单状态
	 * **/
	private Integer status = null;
	/**
	 * 商户名称
	 * **/
	private String shopname = "";
	/**
	 * 买家名称
	 * **/
	private String buyer = "";
	/**
	 * 买家支付宝账号
	 * **/
	private String buyerAlipay = "";
	/**
	 * 买家的手机号
	 * **/
	private String buyerMobile = "";
	private String tableId = "";
	/**
	 * 电子券
	 **/
	private List<OrderEvoucherOutput> evoucherDtos = new ArrayList<OrderEvoucherOutput>();

	/**
	 * 支付相关信息
	 */
	private OrderPayOutput orderPayDO = new OrderPayOutput();
	/**
	 * 订单费用
	 */
	private OrderFeeOutput orderFeeDO = new OrderFeeOutput();
	
	/**
	 * 可使用的红包金额
	 */
	private Long useableCouponFee = 0L;
	@Deprecated
	private String gmtModified = "";
	@Deprecated
	private String limit = "";
	@Deprecated
	private String offset = "";
	@Deprecated
	private String gmtCreate = "";
	@Deprecated
	private String taoBaoOrderNo = "";
	@Deprecated
	private String taobaoOrderIds = "";
	@Deprecated
	private String alipayTradeIds = "";
	@Deprecated
	private String outOrderId = "";
	@Deprecated
	private String orderType = "";
	@Deprecated
	private String sellerId = "";
	@Deprecated
	private String localstoreId = "";
	@Deprecated
	private String createdUserId = "";
	@Deprecated
	private String posUid = "";
	@Deprecated
	private String originalPrice = "";
	/**
	 * Same format as price: a string of whole fen, turned into yuan by getRealPrice.
	 */
	private String realPrice = "";
	@Deprecated
	private String description = "";
	@Deprecated
	private String display = "";
	@Deprecated
	private String shopId = "";
	@Deprecated
	private String logo = "";
	@Deprecated
	private String gmtPayTime = "";
	@Deprecated
	private String createdTime = "";
	@Deprecated
	private String url = "";
	@Deprecated
	private String deposit = "";
	/**
	 * This deprecation marker applies to getOrderPayDO below. The pay object is non-null by
	 * default and is replaced only by setOrderPayDO, which accepts null.
	 */
	@Deprecated
	public OrderPayOutput getOrderPayDO() {
		return orderPayDO;
	}
	public void setOrderPayDO(OrderPayOutput orderPayDO) {
		this.orderPayDO = orderPayDO;
	}

	/**
	 * Keeps the caller's list reference; getEvoucher and getEvoucherDtos then both return that
	 * same list.
	 */
	public void setEvoucherDtos(List<OrderEvoucherOutput> evoucherDtos) {
		this.evoucherDtos = evoucherDtos;
	}
	public OrderFeeOutput getOrderFeeDO() {
		return orderFeeDO;
	}
	public void setOrderFeeDO(OrderFeeOutput orderFeeDO) {
		this.orderFeeDO = orderFeeDO;
	}
	/**
	 * Boxed Long: setUseableCouponFee can store null, and a caller unboxing the result would then
	 * throw.
	 */
	public Long getUseableCouponFee() {
		return useableCouponFee;
	}
	public void setUseableCouponFee(Long useableCouponFee) {
		this.useableCouponFee = useableCouponFee;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Converts the stored fen string to yuan with two decimals: "1250" gives "12.50", "5" gives
	 * "0.05", and an empty string gives "0.00". Locale.CHINA keeps '.' as the decimal mark.
	 */
	public String getPrice() {
		// Writes "0" back into the field, so after the first call an unset price reads as "0"
		// rather than empty. A null price skips this branch and Double.valueOf throws
		// NullPointerException; non-numeric text throws NumberFormatException.
		if("".equals(this.price)){
			this.price = "0";
		}
		return String.format(Locale.CHINA,"%.2f",Double.valueOf(this.price)/100);
	}
	public void setOrderNo(String orderno) {
		this.orderNo = orderno;
	}

	public String getOrderNo() {
		return this.orderNo;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayStatus() {
		return this.payStatus;
	}
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public String getBuyer() {
		return this.buyer;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayTime() {
		return this.payTime;
	}

	/**
	 * Alias of getEvoucherDtos: both names expose the very same list object, so a change made
	 * through one is seen through the other.
	 */
	public List<OrderEvoucherOutput> getEvoucher() {
		return this.getEvoucherDtos();
	}

	public List<OrderEvoucherOutput> getEvoucherDtos() {
		return this.evoucherDtos;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return this.status;
	}
	public String getBuyerAlipay() {
		return buyerAlipay;
	}
	public void setBuyerAlipay(String buyerAlipay) {
		this.buyerAlipay = buyerAlipay;
	}
	public String getBuyerMobile() {
		return buyerMobile;
	}
	public void setBuyerMobile(String buyerMobile) {
		this.buyerMobile = buyerMobile;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getTableId() {
		return tableId;
	}
	public void setTableId(String table) {
		this.tableId = table;
	}
	@Deprecated
	public String getGmtModified() {
		return gmtModified;
	}
	@Deprecated
	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}
	@Deprecated
	public String getLimit() {
		return limit;
	}
	@Deprecated
	public void setLimit(String limit) {
		this.limit = limit;
	}
	@Deprecated
	public String getOffset() {
		return offset;
	}
	@Deprecated
	public void setOffset(String offset) {
		this.offset = offset;
	}
	@Deprecated
	public String getTaobaoOrderIds() {
		return taobaoOrderIds;
	}
	@Deprecated
	public void setTaobaoOrderIds(String taobaoOrderIds) {
		this.taobaoOrderIds = taobaoOrderIds;
	}
	@Deprecated
	public String getOutOrderId() {
		return outOrderId;
	}
	@Deprecated
	public void setOutOrderId(String outOrderId) {
		this.outOrderId = outOrderId;
	}
	@Deprecated
	public String getOrderType() {
		return orderType;
	}
	@Deprecated
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	@Deprecated
	public String getSellerId() {
		return sellerId;
	}
	@Deprecated
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	@Deprecated
	public String getLocalstoreId() {
		return localstoreId;
	}
	@Deprecated
	public void setLocalstoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}
	@Deprecated
	public String getCreatedUserId() {
		return createdUserId;
	}
	@Deprecated
	public void setCreatedUserId(String createdUserId) {
		this.createdUserId = createdUserId;
	}
	@Deprecated
	public String getPosUid() {
		return posUid;
	}
	@Deprecated
	public void setPosUid(String posUid) {
		this.posUid = posUid;
	}
	@Deprecated
	public String getOriginalPrice() {
		return originalPrice;
	}
	@Deprecated
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	@Deprecated
	public String getDisplay() {
		return display;
	}
	@Deprecated
	public void setDisplay(String display) {
		this.display = display;
	}
	@Deprecated
	public String getLogo() {
		return logo;
	}
	@Deprecated
	public void setLogo(String logo) {
		this.logo = logo;
	}
	@Deprecated
	public String getGmtPayTime() {
		return gmtPayTime;
	}
	@Deprecated
	public void setGmtPayTime(String gmtPayTime) {
		this.gmtPayTime = gmtPayTime;
	}
	@Deprecated
	public void setAlipayTradeIds(String alipayTradeIds) {
		this.alipayTradeIds = alipayTradeIds;
	}
	@Deprecated
	public String getAlipayTradeIds() {
		return this.alipayTradeIds;
	}
	@Deprecated
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	@Deprecated
	public String getCreatedTime() {
		return this.createdTime;
	}
	@Deprecated
	public void setDescription(String description) {
		this.description = description;
	}
	@Deprecated
	public String getDescription() {
		return this.description;
	}
	@Deprecated
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	@Deprecated
	public String getShopId() {
		return this.shopId;
	}
	/**
	 * Second spelling of the createdUserId accessors; setCreatedUserid and setCreatedUserId write
	 * the same field, so the last call of either wins.
	 */
	@Deprecated
	public void setCreatedUserid(String createdUserId) {
		this.createdUserId = createdUserId;
	}
	@Deprecated
	public String getCreatedUserid() {
		return this.createdUserId;
	}
	@Deprecated
	public void setTaoBaoOrderNo(String taoBaoOrderNo) {
		this.taoBaoOrderNo = taoBaoOrderNo;
	}
	@Deprecated
	public String getTaoBaoOrderNo() {
		return this.taoBaoOrderNo;
	}
	@Deprecated
	public void setUrl(String url) {
		this.url = url;
	}
	@Deprecated
	public String getUrl() {
		return this.url;
	}
	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}
	/**
	 * Same conversion as getPrice, applied to realPrice: an empty value becomes "0" and is stored
	 * back, "990" reads as "9.90", and null or non-numeric text throws.
	 */
	public String getRealPrice() {
		if("".equals(this.realPrice)){
			this.realPrice = "0";
		}
		return String.format(Locale.CHINA,"%.2f",Double.valueOf(this.realPrice)/100);
	}
	@Deprecated
	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	@Deprecated
	public String getGmtCreate() {
		return this.gmtCreate;
	}
	/**
	 * Round-trips the array through JSON text: toJSONString serializes it and JSON.parseArray
	 * rebuilds each element as an OrderEvoucherOutput, replacing the current list. A null array
	 * throws NullPointerException before the field changes.
	 */
	@Deprecated
	public void setEvoucherDtos(JSONArray evoucher) {
		this.evoucherDtos = JSON.parseArray(evoucher.toJSONString(), OrderEvoucherOutput.class);
	}
	/**
	 * Lets input keyed as evoucher land in the same evoucherDtos field as the JSONArray overload
	 * of setEvoucherDtos.
	 */
	@Deprecated
	public void setEvoucher(JSONArray evoucher) {
		this.setEvoucherDtos(evoucher);
	}
	/**
	 * Deposit uses the same fen-to-yuan formatting and the same write-back of "0" for an empty
	 * value; for example, "20000" reads as "200.00".
	 */
	@Deprecated
	public String getDeposit() {
		if("".equals(this.deposit)){
			this.deposit = "0";
		}
		return String.format(Locale.CHINA,"%.2f",Double.valueOf(this.deposit)/100);
	}
	@Deprecated
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
}

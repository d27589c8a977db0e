/*
 * Carries the full detail of one order: its ids from several sides, verification code, amounts,
 * times, buyer and seller payment accounts, table and queue information, ordered items,
 * e-vouchers, reservation and fees. It extends ListItem and is Serializable, so every field below,
 * deprecated dayNum included, is part of its serialized form. Amounts here are Double values
 * stored and returned as set, with no fen conversion, unlike the string amounts of
 * OrderCashOutput. Each accessor reads or writes one field, and no field is computed from another.
 */
package com.taobao.tongcheng.order.datalogic;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ListItem;

/**
 * 订单详情输出
 * 
 */
@SuppressWarnings("serial")
public class OrderDetailOutput extends ListItem implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized details unreadable.
	 */
	private static final long serialVersionUID = 3759451761545472627L;
	/**
	 * 点点订单id
	 **/
	private String ddOrderId = "";
	/**
	 * 淘宝订单id
	 **/
	private String tbOrderId = "";
	/**
	 * 商家订单id
	 **/
	private String orderId = "";
	/**
	 * 验证码
	 **/
	private String hc = "";
	/**
	 * 订单金额
	 **/
	private Double price = 0.0;
	/**
	 * 订单状态
	 **/
	private String status = "";
	/**
	 * 订单创建时间
	 **/
	private String creaTime = "";
	/**
	 * 订单修改时间
	 **/
	private String modifyTime = "";
	/**
	 * 座位信息
	 **/
	private String tableinfo = "";
	/**
	 * 第几天
	 **/
	@Deprecated
	private String dayNum = "";
	/**
	 * 手机号
	 **/
	private String phone = "";
	/**
	 * 用户昵称
	 **/
	private String buyerNick = "";
	/**
	 * 到店消费时间
	 **/
	private String consumeTime = "";
	/**
	 * 排号信息
	 **/
	private String seqNumber = "";
	/**
	 * 订单备注
	 **/
	private String note = "";
	/**
	 * 原始金额
	 **/
	private Double oriPrice = 0.0;
	/**
	 * 商品数量
	 **/
	private Integer itemNum = 0;
	/**
	 * 商家名称
	 **/
	private String storeName = "";
	/**
	 * 订单中的老版本点菜列表,
	 **/
	private ArrayList<ItemOutput> items = new ArrayList<ItemOutput>();
	/**
	 * 付款金额
	 **/
	private Double paidPrice = 0.0;
	/**
	 * 买家支付宝能
	 **/
	private String buyerAlipay = "";
	/**
	 * 卖家支付宝
	 **/
	private String alipay = "";
	/**
	 * 订单支付时间
	 **/
	private String paidTime = "";
	/**
	 * 优惠券金额
	 **/
	private Double quanPrice = 0.0;
	/**
	 * 点点订单金额,优惠后金额
	 **/
	private Double ddOrderPrice = 0.0;
	/**
	 * 电子抵价券
	 **/
	private OrderEvoucherDtosOutput evoucherDto = new OrderEvoucherDtosOutput();
	/**
	 * 预约id
	 **/
	private Long reserveOrderId = 0L;
	/**
	 * 预约订单
	 **/
	private OrderReserveDetailOutput reserveResult = new OrderReserveDetailOutput();
	/**
	 * 电子券
	 **/
	private ArrayList<OrderEvoucherOutput> evoucher = new ArrayList<OrderEvoucherOutput>();
	/**
	 * 订单费用
	 */
	private OrderFeeOutput orderFeeDO = new OrderFeeOutput();
	/**
	 * 可使用的红包金额
	 */
	private Long useableCouponFee = 0L;
	/**
	 * Table info and store name default to empty strings, as do all String fields here. Boxed
	 * numbers default to 0, and nested objects and lists are created up front.
	 */
	public String getTableinfo() {
		return tableinfo;
	}

	public void setTableinfo(String tableinfo) {
		this.tableinfo = tableinfo;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	

	/**
	 * buyerNick
	 */
	public String getBuyerNick() {
		return buyerNick;
	}

	/**
	 * buyerNick
	 */
	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}

	/**
	 * consumeTime
	 */
	public String getConsumeTime() {
		return consumeTime;
	}

	/**
	 * consumeTime
	 */
	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}

	/**
	 * seqNumber
	 */
	public String getSeqNumber() {
		return seqNumber;
	}

	/**
	 * seqNumber
	 */
	public void setSeqNumber(String seqNumber) {
		this.seqNumber = seqNumber;
	}

	/**
	 * phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * phone
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * note
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * items
	 */
	public ArrayList<ItemOutput> getItems() {
		// Returns the live list, so adding to it changes this order. itemNum is a separate field
		// and is not updated from the list size.
		return items;
	}

	/**
	 * items
	 */
	public void setItems(ArrayList<ItemOutput> items) {
		this.items = items;
	}

	/**
	 * OriPrice
	 */
	public Double getOriPrice() {
		return oriPrice;
	}

	/**
	 * OriPrice
	 */
	public void setOriPrice(Double oriPrice) {
		this.oriPrice = oriPrice;
	}

	/**
	 * dayNum
	 */
	@Deprecated
	public String getDayNum() {
		return dayNum;
	}

	/**
	 * dayNum
	 */
	@Deprecated
	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}

	/**
	 * tbOrderid
	 */
	public String getTbOrderId() {
		return tbOrderId;
	}

	/**
	 * tbOrderid
	 */
	public void setTbOrderId(String tbOrderId) {
		this.tbOrderId = tbOrderId;
	}

	/**
	 * creaTime
	 */
	public String getCreaTime() {
		return creaTime;
	}

	/**
	 * creaTime
	 */
	public void setCreaTime(String creaTime) {
		// Times are kept as plain strings; no format is parsed or checked, so any text is
		// accepted.
		this.creaTime = creaTime;
	}

	/**
	 * price
	 */
	public Double getPrice() {
		// Returns the stored Double unchanged; it can be null after setPrice(null), and unboxing
		// it then throws.
		return price;
	}

	/**
	 * ddorderprice
	 */
	public void setDdOrderPrice(Double ddOrderPrice) {
		// ddOrderPrice sits beside price, oriPrice, quanPrice and paidPrice, yet none of them is
		// derived from the others here, so whoever fills the object must set each one
		// consistently.
		this.ddOrderPrice = ddOrderPrice;
	}

	/**
	 * ddorderprice
	 */
	public Double getDdOrderPrice() {
		return ddOrderPrice;
	}

	/**
	 * price
	 */
	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * ddordid
	 */
	public String getDdOrderId() {
		return ddOrderId;
	}

	/**
	 * ddordid
	 */
	public void setDdOrderId(String ddOrderId) {
		this.ddOrderId = ddOrderId;
	}

	/**
	 * hc
	 */
	public String getHc() {
		return hc;
	}

	/**
	 * hc
	 */
	public void setHc(String hc) {
		this.hc = hc;
	}

	/**
	 * itemnum
	 */
	public Integer getItemNum() {
		return itemNum;
	}

	/**
	 * itemnum
	 */
	public void setItemNum(Integer itemNum) {
		this.itemNum = itemNum;
	}

	/**
	 * paidprice
	 */
	public Double getPaidPrice() {
		return paidPrice;
	}

	/**
	 * paidprice
	 */
	public void setPaidPrice(Double paidPrice) {
		this.paidPrice = paidPrice;
	}

	/**
	 * buyeralipay
	 */
	public String getBuyerAlipay() {
		return buyerAlipay;
	}

	/**
	 * buyeralipay
	 */
	public void setBuyerAlipay(String buyerAlipay) {
		this.buyerAlipay = buyerAlipay;
	}

	/**
	 * alipay
	 */
	public String getAlipay() {
		return alipay;
	}

	/**
	 * alipay
	 */
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	/**
	 * paidtime
	 */
	public String getPaidTime() {
		return paidTime;
	}

	/**
	 * paidtime
	 */
	public void setPaidTime(String paidTime) {
		this.paidTime = paidTime;
	}

	/**
	 * quanprice
	 */
	public Double getQuanPrice() {
		return quanPrice;
	}

	/**
	 * quanprice
	 */
	public void setQuanPrice(Double quanPrice) {
		this.quanPrice = quanPrice;
	}

	/**
	 * evoucher
	 */
	public ArrayList<OrderEvoucherOutput> getEvoucher() {
		return evoucher;
	}

	/**
	 * evoucher
	 */
	public void setEvoucher(ArrayList<OrderEvoucherOutput> evoucher) {
		// Replaces the list reference with the caller's own list, without copying. It does not
		// touch evoucherDto, which holds e-voucher data separately.
		this.evoucher = evoucher;
	}

	public OrderFeeOutput getOrderFeeDO() {
		return orderFeeDO;
	}

	/**
	 * Replaces the default OrderFeeOutput created with the object; a null argument is stored as
	 * is.
	 */
	public void setOrderFeeDO(OrderFeeOutput orderFeeDO) {
		this.orderFeeDO = orderFeeDO;
	}

	/**
	 * Boxed Long defaulting to 0; null can be stored and returned.
	 */
	public Long getUseableCouponFee() {
		return useableCouponFee;
	}

	public void setUseableCouponFee(Long useableCouponFee) {
		this.useableCouponFee = useableCouponFee;
	}

	/**
	 * modifytime
	 */
	public String getModifyTime() {
		return modifyTime;
	}

	/**
	 * modifytime
	 */
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * orderId, ddOrderId and tbOrderId are three separate ids with no link enforced between them.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Long getReserveOrderId() {
		return reserveOrderId;
	}

	/**
	 * reserveOrderId defaults to 0 while reserveResult starts as an empty
	 * OrderReserveDetailOutput. Nothing here links the id to the result object, so each must be
	 * set on its own.
	 */
	public void setReserveOrderId(Long reserveOrderId) {
		this.reserveOrderId = reserveOrderId;
	}

	public OrderReserveDetailOutput getReserveResult() {
		return reserveResult;
	}

	public void setReserveResult(OrderReserveDetailOutput reserveResult) {
		this.reserveResult = reserveResult;
	}
	
	public OrderEvoucherDtosOutput getEvoucherDto() {
		return evoucherDto;
	}

	/**
	 * Accepts null, after which getEvoucherDto returns null instead of the default empty holder.
	 */
	public void setEvoucherDto(OrderEvoucherDtosOutput evoucherDto) {
		this.evoucherDto = evoucherDto;
	}

}

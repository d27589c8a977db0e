/*
 * Carries one reservation order's details, including its list of ordered dish items, and moves
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * stay in step: they write and read the same eighteen entries in the same order. taobaoOrderId,
 * buyerNick, auctionId, reserveOrderId, status and userTelephone are not in that sequence, so on
 * the receiving side they hold their declared default, an empty string. The static CREATOR, backed
 * by ReserveDetailOutputCreator, is what the platform calls to rebuild an instance.
 */
package com.taobao.tongcheng.order.datalogic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 预约订单信息
 */
public class ReserveDetailOutput implements Parcelable {

	/**
	 * id
	 */
	private Long id;
	/**
	 * 本地门店id
	 */
	private String localstoreId;
	public String getMemo2() {
		return memo2;
	}

	public void setMemo2(String memo2) {
		this.memo2 = memo2;
	}

	public String getMemo3() {
		return memo3;
	}

	public void setMemo3(String memo3) {
		this.memo3 = memo3;
	}

	/**
	 * 淘宝交易id
	 */
	private String taobaoOrderId = "";
	/**
	 * 到店时间
	 */
	private String reserveTime = "";
	/**
	 * 价格信息
	 */
	private String money = "";
	public String getAuctionName() {
		return auctionName;
	}

	public void setAuctionName(String auctionName) {
		this.auctionName = auctionName;
	}

	/**
	 * 商品名称
	 */
	private String auctionName = "";
	/**
	 * 联系人
	 */
	private String userName = "";
	/**
	 * 联系人手机
	 */
	private String telephone;
	/**
	 * 用户备注信息
	 */
	private String userMemo = "";
	/**
	 * memo2 and memo3 are parceled straight after statusInfo, so moving either in one method means
	 * moving it in the other too.
	 */
	private String memo2;
	private String memo3;
	/**
	 * 订单备注信息
	 */
	private String orderMemo;
	/**
	 * Parceled after orderMemo, unlike taobaoOrderId, which is never written to the parcel.
	 */
	private String alipayOrderId;
	/**
	 * 张数
	 */
	private Integer checkAmount;
	/**
	 * 使用时间
	 */
	private String useTime;
	/**
	 * 订单流程状态描述
	 */
	private String statusInfo = "";

	/**
	 * 买家昵称
	 */
	private String buyerNick = "";

	/**
	 * 订单id
	 */
	private String ddOrderId;
	/**
	 * 点菜id
	 */
	private Long dianCaiId = 0L;
	/**
	 * 商品id
	 */
	private String auctionId = "";
	/**
	 * 点菜订单项列表
	 */
	private ArrayList<ReserveOrderItemOutput> dianCaiList = new ArrayList<ReserveOrderItemOutput>();
	/**
	 * 预订单id
	 */
	private String reserveOrderId="";
	/**
	 * 订单流程状态
	 */
	private String status="";
	/**
	 * 显示手机号
	 */
	private String userTelephone="";

	
	/**
	 * A default-built instance keeps every field initializer, so the six unparceled string fields
	 * start as empty strings and dianCaiList starts as an empty list.
	 */
	public ReserveDetailOutput() {
		
	}
	/**
	 * Rebuilds an instance from a parcel filled by writeToParcel. Each read takes the next value
	 * in the stream, so reordering or dropping one read without the same change in writeToParcel
	 * shifts every later field onto the wrong data.
	 */
	public ReserveDetailOutput(Parcel in) {
		id=in.readLong();
		localstoreId=in.readString();
		reserveTime=in.readString();
		money=in.readString();
		auctionName=in.readString();
		userName=in.readString();
		telephone=in.readString();
		userMemo=in.readString();
		statusInfo=in.readString();
		
		memo2=in.readString();
		memo3=in.readString();
		orderMemo=in.readString();
		alipayOrderId=in.readString();
		checkAmount=in.readInt();
		useTime=in.readString();
		dianCaiId=in.readLong();
		// readList appends into the list made by the field initializer, which runs before this
		// body, so the target already exists. The class loader lets the ReserveOrderItemOutput
		// items be resolved.
		in.readList(dianCaiList, ReserveOrderItemOutput.class.getClassLoader());
		// ddOrderId is the last entry in both methods, so new fields belong after it on both
		// sides.
		setDdOrderId(in.readString());
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getLocalstoreId() {
		return localstoreId;
	}
	public void setLocalstoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}
	public String getTaobaoOrderId() {
		return taobaoOrderId;
	}
	public void setTaobaoOrderId(String taobaoOrderId) {
		this.taobaoOrderId = taobaoOrderId;
	}
	public String getReserveTime() {
		return reserveTime;
	}
	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getUserMemo() {
		return userMemo;
	}
	public void setUserMemo(String userMemo) {
		this.userMemo = userMemo;
	}
	public String getOrderMemo() {
		return orderMemo;
	}
	public void setOrderMemo(String orderMemo) {
		this.orderMemo = orderMemo;
	}
	public String getAlipayOrderId() {
		return alipayOrderId;
	}
	public void setAlipayOrderId(String alipayOrderId) {
		this.alipayOrderId = alipayOrderId;
	}
	public Integer getCheckAmount() {
		return checkAmount;
	}
	public void setCheckAmount(Integer checkAmount) {
		this.checkAmount = checkAmount;
	}
	public String getUseTime() {
		return useTime;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	public String getStatusInfo() {
		return statusInfo;
	}
	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}
	@Override
	public int describeContents() {
		// No file descriptors are written into the parcel, so the content flags are 0.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeLong and writeInt unbox id and checkAmount, so both must be set before the object
		// is parceled; a null in either throws NullPointerException.
		dest.writeLong(id);
		dest.writeString(localstoreId);
		dest.writeString(reserveTime);
		dest.writeString(money);
		dest.writeString(auctionName);
		dest.writeString(userName);
		dest.writeString(telephone);
		dest.writeString(userMemo);
		dest.writeString(statusInfo);
		
		dest.writeString(memo2);
		dest.writeString(memo3);
		dest.writeString(orderMemo);
		dest.writeString(alipayOrderId);
		dest.writeInt(checkAmount);
		dest.writeString(useTime);
		dest.writeLong(dianCaiId);
		// writeList sends each item through writeValue, which uses Java serialization for the
		// Serializable ReserveOrderItemOutput entries.
		dest.writeList(dianCaiList);
		dest.writeString(getDdOrderId());
	}
	/**
	 * The platform finds this field by name when unparceling, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<ReserveDetailOutput> CREATOR = new ReserveDetailOutputCreator();
	public String getDdOrderId() {
		return ddOrderId;
	}
	public void setDdOrderId(String ddOrderId) {
		this.ddOrderId = ddOrderId;
	}
	public Long getDianCaiId() {
		return dianCaiId;
	}
	public void setDianCaiId(Long dianCaiId) {
		this.dianCaiId = dianCaiId;
	}
	public ArrayList<ReserveOrderItemOutput> getDianCaiList() {
		return dianCaiList;
	}
	/**
	 * The caller's list is stored by reference, not copied, so the caller's later changes to it
	 * show up here and are parceled.
	 */
	public void setDianCaiList(ArrayList<ReserveOrderItemOutput> dianCaiList) {
		this.dianCaiList = dianCaiList;
	}
	public String getAuctionId() {
		return auctionId;
	}
	public void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
	}
	public String getReserveOrderId() {
		return reserveOrderId;
	}
	public void setReserveOrderId(String reserveOrderId) {
		this.reserveOrderId = reserveOrderId;
	}
	public String getUserTelephone() {
		return userTelephone;
	}
	public void setUserTelephone(String userTelephone) {
		this.userTelephone = userTelephone;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBuyerNick() {
		return buyerNick;
	}
	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}
	
	
}

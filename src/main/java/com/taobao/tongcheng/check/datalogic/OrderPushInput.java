/*
 * Carries a pushed order notification between Android components as a Parcelable: message id,
 * digest, order number, three prices, table id and creation time, all as strings. The only
 * constructor builds it from a Parcel, reading the strings in the same fixed order in which
 * writeToParcel writes them. CREATOR hands Parcel reads to OrderPushInputCreator, which calls that
 * constructor. Prices are kept as raw text with no scaling.
 */
package com.taobao.tongcheng.check.datalogic;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderPushInput implements Parcelable {

	private String messageId = "";
	private String digest = "";
	private String orderNo = "";
	private String price = "";
	private String realPrice = "";
	private String evoucherPrice = "";
	private String tableId = "";
	private String gmtCreate = "";

	/**
	 * Each readString takes the next value in sequence. Adding, removing or reordering a field
	 * here must be matched in writeToParcel, or every later field is read from the wrong slot. A
	 * null written by writeString is read back as null and replaces the empty-string default.
	 */
	public OrderPushInput(Parcel in) {
		messageId = in.readString();
		digest = in.readString();
		orderNo = in.readString();
		price = in.readString();
		realPrice = in.readString();
		evoucherPrice = in.readString();
		tableId = in.readString();
		gmtCreate = in.readString();
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getDigest() {
		return digest;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setEvoucherPrice(String evoucherPrice) {
		this.evoucherPrice = evoucherPrice;
	}

	public String getEvoucherPrice() {
		return evoucherPrice;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	@Override
	public int describeContents() {
		// Returns 0 to report that no file descriptors are written into the Parcel.
		return 0;
	}

	/**
	 * Android looks up this field by name when unparcelling, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<OrderPushInput> CREATOR = new OrderPushInputCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// same order as read in OrderPushInput(Parcel)
		dest.writeString(messageId);
		dest.writeString(digest);
		dest.writeString(orderNo);
		dest.writeString(price);
		dest.writeString(realPrice);
		dest.writeString(evoucherPrice);
		dest.writeString(tableId);
		dest.writeString(gmtCreate);
	}

}

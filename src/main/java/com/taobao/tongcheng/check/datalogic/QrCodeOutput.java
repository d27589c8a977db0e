/*
 * Describes a QR code payment request and builds the code text for it. It travels between Android
 * components as a Parcelable: the constructor reads the nine fields in the same order in which
 * writeToParcel writes them, with amount as a double and the rest as strings. getSonicCode picks
 * one of two formats by qrType. An online code is "tc" followed by the order number; any other
 * type gives "tc" followed by the Base64 of a query string holding seller, amount, table and the
 * evoucher flag. The evoucher choice is held as the string "1" or "0" and is exposed both as that
 * string and as a boolean.
 */
package com.taobao.tongcheng.check.datalogic;

import android.os.Parcel;
import android.os.Parcelable;
import android.taobao.util.Base64;
import android.taobao.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class QrCodeOutput implements Parcelable {

	/**
	 * isOnlineOrder compares qrType with this value. Any other qrType, including OFFLINE_QRCODE
	 * and the empty default, takes the offline branch in getSonicCode.
	 */
	public static String ONLINE_QRCODE = "0";
	public static String OFFLINE_QRCODE = "1";

	private String seller = "";
	/**
	 * Must stay non-null, because writeToParcel unboxes it and getSonicCode calls toString on it.
	 */
	private Double amount = 0d;
	/**
	 * Starts as "1", so a new object uses evouchers until setUseEvoucher(false) is called.
	 */
	private String useEvoucher = "1";
	private String qrCode = "";
	private String qrType = "";
	private String orderNo = "";

	private String table = "";
	
	private String did ="";
	private String uid ="";

	public QrCodeOutput() {
	}

	public QrCodeOutput(Parcel in) {
		seller = in.readString();
		// Must mirror writeToParcel: the readDouble for amount sits between the seller and
		// useEvoucher strings.
		amount = in.readDouble();
		useEvoucher = in.readString();
		qrCode = in.readString();
		qrType = in.readString();
		orderNo = in.readString();
		table = in.readString();
		did = in.readString();
		uid = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<QrCodeOutput> CREATOR = new QrCodeOutputCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(seller);
		dest.writeDouble(amount);
		dest.writeString(useEvoucher);
		dest.writeString(qrCode);
		dest.writeString(qrType);
		dest.writeString(orderNo);
		dest.writeString(table);
		dest.writeString(did);
		dest.writeString(uid);
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getQrType() {
		return qrType;
	}

	public void setQrType(String qrType) {
		this.qrType = qrType;
	}

	public boolean isUseEvoucher() {
		// Only the exact string "1" counts as true.
		return useEvoucher.equals("1");
	}

	public String getUseEvoucher() {
		return useEvoucher;
	}

	public void setUseEvoucher(boolean useEvoucher) {
		// Stores the flag as "1" or "0", so the same text goes into the e parameter of the code
		// and into the Parcel.
		this.useEvoucher = useEvoucher ? "1" : "0";
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public boolean isOnlineOrder() {
		// The empty default qrType counts as not online.
		return getQrType().equals(QrCodeOutput.ONLINE_QRCODE);
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getTable() {
		return table;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getSonicCode() {
		String sonicCode = "";
		if (isOnlineOrder()) {
			// Online codes carry only the order number; for example, orderNo "123" gives "tc123".
			sonicCode = "tc" + orderNo;
		} else {
			// HashMap keeps no fixed iteration order, so the key=value pairs are not guaranteed to
			// appear in the order in which they are put here.
			Map<String, String> params = new HashMap<String, String>();
			params.put("s", seller);// 店铺id
			// Double.toString formats the amount: 12.5 gives "12.5" and 30 gives "30.0".
			params.put("p", amount.toString());// 价格
			params.put("t", table);// 桌号信息
			params.put("e", useEvoucher);// 是否使用电子折扣券

			String str = "";
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Puts "&" before every pair except the first, giving text such as
				// s=88&p=12.5&t=5&e=1 in whatever order the map yields.
				if (!StringUtils.isEmpty(str)) {
					str += "&";
				}
				str += entry.getKey().toString() + "=" + entry.getValue().toString();
			}

			// getBytes uses the platform default charset. The encoded bytes are turned back into a
			// String before the "tc" prefix is added.
			byte[] bsparms = Base64.encodeBase64(str.getBytes());
			String codes = new String(bsparms);
			sonicCode = "tc".concat(codes);
		}
		return sonicCode;
	}
	
	public String getDid() {
		return did;
	}
	
	public void setDid(String did){
		this.did = did;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setUid(String uid){
		this.uid = uid;
	}

}

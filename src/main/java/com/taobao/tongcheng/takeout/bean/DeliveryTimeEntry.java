package com.taobao.tongcheng.takeout.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DeliveryTimeEntryCreator;

/**
 * One delivery time span, from and to as "HH:mm" text.
 */
public class DeliveryTimeEntry implements Parcelable {

	public static final Parcelable.Creator<DeliveryTimeEntry> CREATOR = new DeliveryTimeEntryCreator();

	public String from;
	public String to;

	public DeliveryTimeEntry(String from, String to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes from, then to; DeliveryTimeEntryCreator reads them back in that order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(from);
		dest.writeString(to);
	}
}

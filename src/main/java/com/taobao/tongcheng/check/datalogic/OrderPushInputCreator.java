/*
 * Rebuilds OrderPushInput objects from a Parcel by delegating to its Parcel constructor. It also
 * allocates typed arrays of the requested size, with every slot null, for Android's Parcelable
 * machinery.
 */
package com.taobao.tongcheng.check.datalogic;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderPushInputCreator implements Parcelable.Creator<OrderPushInput> {

	@Override
	public OrderPushInput createFromParcel(Parcel source) {
		return new OrderPushInput(source);
	}

	@Override
	public OrderPushInput[] newArray(int size) {
		return new OrderPushInput[size];
	}

}

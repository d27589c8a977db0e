/*
 * Rebuilds ReserveDetailOutput objects from parcels through its Parcel constructor, and allocates
 * typed arrays for the platform.
 */
package com.taobao.tongcheng.order.datalogic;

import android.os.Parcel;
import android.os.Parcelable;

final class ReserveDetailOutputCreator implements Parcelable.Creator<ReserveDetailOutput> {

	@Override
	public ReserveDetailOutput createFromParcel(Parcel parcel) {
		return new ReserveDetailOutput(parcel);
	}

	@Override
	public ReserveDetailOutput[] newArray(int size) {
		return new ReserveDetailOutput[size];
	}

}

/*
 * Lets Android rebuild QrCodeOutput objects from a Parcel through its Parcel constructor. It also
 * creates typed arrays of the requested size with every slot null.
 */
package com.taobao.tongcheng.check.datalogic;

import android.os.Parcel;
import android.os.Parcelable;

final class QrCodeOutputCreator implements Parcelable.Creator<QrCodeOutput> {

	@Override
	public QrCodeOutput createFromParcel(Parcel source) {
		return new QrCodeOutput(source);
	}

	@Override
	public QrCodeOutput[] newArray(int size) {
		return new QrCodeOutput[size];
	}

}

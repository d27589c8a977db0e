/*
 * Parcelable access token with a validity time and a retry counter, all zero or empty by default.
 * writeToParcel and the private Parcel constructor move the three fields in the same order:
 * tryNum, validTime, accessToken.
 */
package com.taobao.tongcheng.datalogic;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadFileToken implements Parcelable {
	public static final Parcelable.Creator<UploadFileToken> CREATOR = new Parcelable.Creator<UploadFileToken>() {
		@Override
		public UploadFileToken createFromParcel(Parcel in) {
			return new UploadFileToken(in);
		}
		
		@Override
		public UploadFileToken[] newArray(int size) {
			return new UploadFileToken[size];
		}
	};
	@Deprecated
	private int tryNum = 0;
	private long validTime = 0;
	private String accessToken = "";
	
	public UploadFileToken() {
		
	}
	
	private UploadFileToken(Parcel in) {
		tryNum = in.readInt();
		validTime = in.readLong();
		accessToken = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(tryNum);
		out.writeLong(validTime);
		out.writeString(accessToken);
	}
	
	public int getTryNum() {
		return tryNum;
	}
	
	public void setTryNum(int tryNum) {
		this.tryNum = tryNum;
	}
	
	/**
	 * Reports whether tries remain and uses one up. From 1 it returns true and leaves 0. The next
	 * call returns false and leaves -1, and the count keeps falling with each call.
	 */
	public boolean checkTryNum() {
		return tryNum-- > 0;
	}
	
	public long getValidTime() {
		return validTime;
	}
	
	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}

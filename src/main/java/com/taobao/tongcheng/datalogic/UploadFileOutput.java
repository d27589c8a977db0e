/*
 * Parcelable record of one file upload: access token, block count, extension, name, size, finish
 * flag, resource URI, tfskey, retry count and validity time. writeToParcel flattens the ten fields
 * in a fixed order. CREATOR rebuilds an object by reading them back through the private Parcel
 * constructor, so both must keep the same sequence.
 */
package com.taobao.tongcheng.datalogic;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadFileOutput implements Parcelable {
	/**
	 * Required by the Parcelable contract. newArray returns an array of nulls of the given size.
	 */
	public static final Parcelable.Creator<UploadFileOutput> CREATOR = new Parcelable.Creator<UploadFileOutput>() {
		@Override
		public UploadFileOutput createFromParcel(Parcel in) {
			return new UploadFileOutput(in);
		}
		
		@Override
		public UploadFileOutput[] newArray(int size) {
			return new UploadFileOutput[size];
		}
	};
	private String accessToken;
	private int blockNum;
	private String fileExt;
	private String fileName;
	private long fileSize;
	private boolean finish;
	private String resourceUri;
	private String tfskey;
	private int tryNum;
	private long validTime;
	
	public UploadFileOutput() {
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes. Swapping two reads would shift every later
	 * value into the wrong field.
	 */
	private UploadFileOutput(Parcel in) {
		this.accessToken = in.readString();
		this.blockNum = in.readInt();
		this.fileExt = in.readString();
		this.fileName = in.readString();
		this.fileSize = in.readLong();
		// The flag is read as a one-element boolean array, matching the write side. The array's
		// initial value is overwritten by the read.
		boolean[] tempfinish = new boolean[] { finish };
		in.readBooleanArray(tempfinish);
		this.finish = tempfinish[0];
		this.resourceUri = in.readString();
		this.tfskey = in.readString();
		this.tryNum = in.readInt();
		this.validTime = in.readLong();
	}
	
	/**
	 * Zero declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.accessToken);
		out.writeInt(this.blockNum);
		out.writeString(this.fileExt);
		out.writeString(this.fileName);
		out.writeLong(this.fileSize);
		// Wraps the flag in a one-element array to match readBooleanArray in the Parcel
		// constructor.
		boolean[] temp = new boolean[] { finish };
		out.writeBooleanArray(temp);
		out.writeString(this.resourceUri);
		out.writeString(this.tfskey);
		out.writeInt(this.tryNum);
		out.writeLong(this.validTime);
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	public int getBlockNum() {
		return blockNum;
	}
	
	public void setBlockNum(int blockNum) {
		this.blockNum = blockNum;
	}
	
	public String getFileExt() {
		return fileExt;
	}
	
	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public long getFileSize() {
		return fileSize;
	}
	
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	public boolean getFinish() {
		return finish;
	}
	
	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
	public String getResourceUri() {
		return resourceUri;
	}
	
	public void setResourceUri(String resourceUri) {
		this.resourceUri = resourceUri;
	}
	
	public String getTfskey() {
		return tfskey;
	}
	
	public void setTfskey(String tfskey) {
		this.tfskey = tfskey;
	}
	
	public int getTryNum() {
		return tryNum;
	}
	
	public void setTryNum(int tryNum) {
		this.tryNum = tryNum;
	}
	
	public long getValidTime() {
		return validTime;
	}
	
	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}
}

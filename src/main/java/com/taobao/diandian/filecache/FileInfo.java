/*
 * Contract for a cached entry exposing its bytes, name and timestamps.
 */
package com.taobao.diandian.filecache;

public interface FileInfo {
	public byte[] getData();
	public String getName();
	public void setTime(long updateTime);
	public long getTime();
	public long updateTime(long expiredTime);
}

/*
 * Paged list response holding one page of items with its paging numbers, which works out after
 * items are added whether any data came back and whether another page follows.
 */
package com.taobao.tongcheng.base;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.TaoCouponApplication;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BaseRet;
import unnamed.NetworkChecker;

/**
 * 功能：在线feed 接口公用返回
 */
public class ListBaseRet<E> extends BaseRet implements Serializable {
	private static final long serialVersionUID = 8240435885360527954L;
	public int mPageNum;
	public int mCount;
	public int mPageSize = AppConfig.getPageSize();
	public ArrayList<E> mData = new ArrayList<E>();
	private boolean hasMoreData;
	private boolean hasData;

	/**
	 * Call after filling mData; it only ever sets the flags to true, never back to false. Example
	 * with mPageSize 20 on page 2 with 20 items: mCount 45 > 20 + 20, so more data follows; with
	 * mCount 0, meaning no total was sent, a full page of 20 is taken to mean more.
	 */
	public void syncAfterAddData() {
		if (GlobalConfig.logEnabled) {
		}
		if (mData.size() > 0) {
			setHasData(true);
		}

		if (mCount > mData.size() + mPageSize * (mPageNum - 1)) {
			setHasMoredata(true);
		}
		// 解决服务端没有返回total的情况
		else if (mCount == 0 && mData.size() == mPageSize) {
			setHasMoredata(true);
		}
	}

	public boolean hasMoreData() {
		return hasMoreData;
	}

	public void setHasMoredata(boolean b) {
		hasMoreData = b;

	}

	public boolean hasData() {
		return hasData;
	}

	public void setHasData(boolean b) {
		hasData = b;
	}

	/**
	 * Overwrites mPageSize as a side effect, so a later syncAfterAddData uses 10 or 20, depending
	 * on the network type, instead of the AppConfig value.
	 */
	public int getPageSize() {
		if (NetworkChecker.getNetworkType(TaoCouponApplication.context) == "gprs") {
			mPageSize = 10;
		} else {
			mPageSize = 20;
		}
		return mPageSize;
	}
}

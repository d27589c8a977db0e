/*
 * Plain holder for one popup entry, with plain getters and setters: a name, an integer status, a
 * resource id, an optional tab list and a PopKeyEnum key.
 */
package com.taobao.tongcheng.datalogic;

import com.taobao.tongcheng.type.PopKeyEnum;

import java.util.ArrayList;

public class PopBean {

	private String popName;
	private int popStatus;
	private int resId;
	/**
	 * Null until setTabBeanList runs. The getter returns the stored list itself, so a caller's
	 * changes show up here.
	 */
	private ArrayList<TabBean> tabBeanList;
	private PopKeyEnum popKey;

	public String getPopName() {
		return popName;
	}

	public void setPopName(String popName) {
		this.popName = popName;
	}

	public int getPopStatus() {
		return popStatus;
	}

	public void setPopStatus(int popStatus) {
		this.popStatus = popStatus;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public ArrayList<TabBean> getTabBeanList() {
		return tabBeanList;
	}

	public void setTabBeanList(ArrayList<TabBean> tabBeanList) {
		this.tabBeanList = tabBeanList;
	}

	public PopKeyEnum getPopKey() {
		return popKey;
	}

	public void setPopKey(PopKeyEnum popKey) {
		this.popKey = popKey;
	}

}

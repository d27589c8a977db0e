package com.taobao.tongcheng.datalogic;

import com.taobao.tongcheng.type.TabKeyEnum;

/**
 * One tab of a tab strip: its key, title and the new-record count shown on it.
 */
public class TabBean {

	public TabKeyEnum key;
	public String text;
	public int count;

	public TabBean() {
	}

	public TabKeyEnum getKey() {
		return key;
	}

	public void setKey(TabKeyEnum key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

/*
 * Serializable value holder for one notification. The getters and setters read and write four
 * private fields with no checks, so each field stays null or zero until it is set.
 */
package com.taobao.tongcheng.message.datalogic;

import java.io.Serializable;

/**
 * One notification built from polled new-message counts: its notification id, type key, title
 * and text.
 */
public class MessageNotifyOutput implements Serializable {

	/**
	 * A fixed serial version lets instances written through Serializable be read back while the
	 * field layout stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private int notifyId;
	private String notifyType;
	private String notifyTitle;
	private String notifyContent;

	public MessageNotifyOutput() {
	}

	public int getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getNotifyTitle() {
		return notifyTitle;
	}

	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
	}

	public String getNotifyContent() {
		return notifyContent;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}
}

/*
 * Holds one chosen SKU property and its value as display texts plus numeric ids, carried between
 * components through Java serialization.
 */
package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;

public class SkuContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	public String pText = "";
	public int pid = -1;
	public String vText = "";
	public int vid = -1;

	public SkuContainer() {
	}

	/**
	 * Only the texts are set here; pid and vid stay at -1 until their setters run, so -1 marks an
	 * id not yet known.
	 */
	public SkuContainer(String p, String v) {
		this.pText = p;
		this.vText = v;
	}
	
	public String getPText() {
		return pText;
	}

	public void setPText(String propertyId) {
		this.pText = propertyId;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getVText() {
		return vText;
	}

	public void setVText(String vText) {
		this.vText = vText;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

}

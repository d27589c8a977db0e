/*
 * Forms a category tree: each node's childs list holds nodes of the same type, to any depth.
 * Nothing creates the list, so a leaf may carry null rather than an empty list, and cateId reads 0
 * until it is set.
 */
package com.taobao.tongcheng.takeout.datalogic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One takeout standard (system) category with its sub categories.
 */
public class SystemCateOutput implements Serializable {

	/**
	 * A fixed id, together with ArrayList being Serializable, lets a whole tree, children
	 * included, pass through Java serialization as one object.
	 */
	private static final long serialVersionUID = 1L;

	// 类目id
	private long cateId;
	// 类目名
	private String cateName;
	// 子类目
	private ArrayList<SystemCateOutput> childs;

	public SystemCateOutput() {
	}

	public long getCateId() {
		return cateId;
	}

	public void setCateId(long cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public ArrayList<SystemCateOutput> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<SystemCateOutput> childs) {
		this.childs = childs;
	}
}

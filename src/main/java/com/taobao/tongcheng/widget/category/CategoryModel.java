/*
 * Serializable category tree node; the full constructor fills the flat fields, while the short one
 * builds a named node around a given child list, leaving the other numeric fields at zero.
 */
package com.taobao.tongcheng.widget.category;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable{
	private static final long serialVersionUID = 5882505967809762555L;
	public long catId;
	public long parentId;
	public String name;
	public long order;
	public long rootId;
	public long bid;
	public String user;
	/**
	 * Starts empty so a node built with the full constructor can take children; the short
	 * constructor replaces it with whatever list is passed, including null.
	 */
	public ArrayList<CategoryModel> childList=new ArrayList<CategoryModel>();
	public CategoryModel(long catId, long parentId, String name, long order,
			long rootId, long bid, String user) {
		super();
		this.catId = catId;
		this.parentId = parentId;
		this.name = name;
		this.order = order;
		this.rootId = rootId;
		this.bid = bid;
		this.user = user;
	}
	public CategoryModel(long catId,String name,ArrayList<CategoryModel> childList) {
		super();
		this.catId = catId;
		this.name = name;
		this.childList = childList;
	}

}

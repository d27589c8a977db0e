/*
 * Holds a list of CategoryOutput entries and a total string. The list starts empty but the total
 * starts null, so reading total before it is set yields null.
 */
package com.taobao.tongcheng.order.datalogic;

import java.util.ArrayList;

public class OrderCategoryListOutput {
	    private String total = null;
	    private ArrayList<CategoryOutput> cates = new ArrayList<CategoryOutput>();
	    
	    public void setCates(ArrayList<CategoryOutput> cates) {
	        this.cates = cates;
	    }
	    public ArrayList<CategoryOutput> getCates() {
	        return this.cates;
	    }

	    public String getTotal() {
	        return this.total;
	    }

	    public void setTotal(String total) {
	        this.total = total;
	    }
}

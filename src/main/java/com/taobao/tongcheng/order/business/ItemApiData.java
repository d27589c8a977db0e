/*
 * Request body that adds one optional item id, null until setItemId runs, to an AppApiData name
 * and version.
 */
package com.taobao.tongcheng.order.business;

import com.taobao.tongcheng.connect.AppApiData;

public class ItemApiData extends AppApiData {

	public ItemApiData(String apiName, String version, boolean authFlag) {
		super(apiName, version, authFlag);
	}
	
	  private Long itemId=null;

	  public Long getItemId()
	  {
	    return this.itemId;
	  }
	  public void setItemId(Long itemId) {
	    this.itemId = itemId;
	  }
}

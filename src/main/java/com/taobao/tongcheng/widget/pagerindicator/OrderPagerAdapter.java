/*
 * Adapters report how many new records exist for a record type.
 */
package com.taobao.tongcheng.widget.pagerindicator;

public interface OrderPagerAdapter {
	public int getNewRecordCount(int recordType);
}

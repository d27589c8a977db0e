/*
 * Contract for the automatic print factories, plus the intent extra keys and log tag that callers
 * and factories share.
 */
package com.taobao.tongcheng.printer;

import android.content.Intent;

public interface AutoPrintFactory {
	String TAG = "AutoPrintFactory";
	String LOCALSTORE_ID = "AutoPrintService.Extra.LOCALSTORE_ID";
	String ORDER_ID = "AutoPrintService.Extra.ORDER_ID";
	String SHOP_ID = "AutoPrintService.Extra.SHOP_ID";
	/**
	 * 打印
	 * @param intent 携带门店ID、订单ID等参数
	 */
	void print(Intent intent);
}

/*
 * Prints an in-store order receipt automatically. It reads the store and order ids from the intent
 * and fetches the order detail synchronously. It then records the print through recordPrint, and
 * only after that formats the detail with OrderDetailReceipt and sends it to the Printer. Any
 * exception, including a non-numeric order id or a failed fetch, is logged and nothing is printed.
 */
package com.taobao.tongcheng.printer;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.order.business.OrderBusiness;
import com.taobao.tongcheng.order.datalogic.OrderDetailOutput;
import com.taobao.tongcheng.sqlite.model.PrintDO;

import unnamed.LogUtils;
import unnamed.OrderDetailReceipt;

/**   
 * 订单打印
 */
public class AutoOrderPrintFactory extends AutoPrintAbstractFactory {

	@Override
	public void print(Intent intent) {
		try {
			String localStoreId = intent.getStringExtra(LOCALSTORE_ID);
			String orderId = intent.getStringExtra(ORDER_ID);
			if (!TextUtils.isEmpty(localStoreId) && !TextUtils.isEmpty(orderId)) {
				OrderDetailOutput orderOutput = new OrderBusiness().getSyncDetail(Long.parseLong(orderId));
				PrintDO printDO = new PrintDO();
				printDO.localStoreId = localStoreId;
				printDO.orderId = orderId;
				printDO.type = PrintType.ORDER.type;
				if (recordPrint(printDO)) {
					OrderDetailReceipt printTpl = new OrderDetailReceipt();
					Printer printer = new Printer(TaoCouponApplication.context);
					printer.print(printTpl.buildString(orderOutput));
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
	}

}

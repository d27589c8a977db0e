/*
 * Prints a pay-order receipt. It takes the store and order ids from the intent, fetches the cash
 * order detail synchronously, records the print, and then formats it with OrderCashReceipt for the
 * Printer. Any exception is logged instead of printing.
 */
package com.taobao.tongcheng.printer;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.order.business.OrderCashBusiness;
import com.taobao.tongcheng.order.datalogic.OrderCashOutput;
import com.taobao.tongcheng.sqlite.model.PrintDO;

import unnamed.LogUtils;
import unnamed.OrderCashReceipt;

/**   
 * 买单订单打印
 */
public class AutoPayPrintFactory extends AutoPrintAbstractFactory {

	@Override
	public void print(Intent intent) {
		try {
			String localStoreId = intent.getStringExtra(LOCALSTORE_ID);
			String orderId = intent.getStringExtra(ORDER_ID);
			if (!TextUtils.isEmpty(localStoreId) && !TextUtils.isEmpty(orderId)) {
				OrderCashOutput orderOutput = new OrderCashBusiness().getSyncDetail(Long.parseLong(orderId));
				PrintDO printDO = new PrintDO();
				printDO.localStoreId = localStoreId;
				printDO.orderId = orderId;
				// PAY matches neither lookup branch in recordPrint, so every call here creates a
				// new print record rather than updating an existing count.
				printDO.type = PrintType.PAY.type;
				if (recordPrint(printDO)) {
					OrderCashReceipt printTpl = new OrderCashReceipt();
					Printer printer = new Printer(TaoCouponApplication.context);
					printer.print(printTpl.buildString(orderOutput));
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
	}

}

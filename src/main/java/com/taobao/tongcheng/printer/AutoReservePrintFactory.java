/*
 * Prints a reservation receipt. It reads the store and order ids from the intent, fetches the
 * reservation detail synchronously using both, records the print, and then formats it with
 * ReserveDetailPrintTemplate for the Printer. Both ids must be non-empty or the call does nothing;
 * any exception is logged and nothing is printed.
 */
package com.taobao.tongcheng.printer;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.order.business.OrderReserveBusiness;
import com.taobao.tongcheng.order.datalogic.OrderReserveDetailOutput;
import com.taobao.tongcheng.sqlite.model.PrintDO;

import unnamed.LogUtils;
import unnamed.ReserveDetailPrintTemplate;

/**
 * 预订单打印
 */
public class AutoReservePrintFactory extends AutoPrintAbstractFactory {

	@Override
	public void print(Intent intent) {
		try {
			String localStoreId = intent.getStringExtra(LOCALSTORE_ID);
			String orderId = intent.getStringExtra(ORDER_ID);
			if (!TextUtils.isEmpty(localStoreId) && !TextUtils.isEmpty(orderId)) {
				OrderReserveDetailOutput reserveOutput = new OrderReserveBusiness().getReserveDetailSync(Long.parseLong(orderId), localStoreId);
				PrintDO printDO = new PrintDO();
				printDO.localStoreId = localStoreId;
				printDO.orderId = orderId;
				printDO.type = PrintType.RESERVE.type;
				// A false result means recording failed and was already broadcast, so no receipt
				// is printed.
				if (recordPrint(printDO)) {
					ReserveDetailPrintTemplate printTpl = new ReserveDetailPrintTemplate();
					Printer printer = new Printer(TaoCouponApplication.context);
					printer.print(printTpl.buildString(reserveOutput));
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
	}

}

/*
 * Prints a takeout receipt. It fetches the takeout order by the intent's order id, records the
 * print keyed by shop id, and formats the order with TakeoutOrderPrinter for the Printer, logging
 * any exception instead of printing.
 */
package com.taobao.tongcheng.printer;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.sqlite.model.PrintDO;
import com.taobao.tongcheng.takeout.business.TakeoutOrderBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

import unnamed.LogUtils;
import unnamed.TakeoutOrderPrinter;

/**
 * 外卖订单打印
 */
public class AutoTakeoutPrintFactory extends AutoPrintAbstractFactory {

	@Override
	public void print(Intent intent) {
		try {
			String orderId = intent.getStringExtra(ORDER_ID);
			String shopId = intent.getStringExtra(SHOP_ID);
			// Only the order id is required; the shop id may be null and is stored as is.
			if(!TextUtils.isEmpty(orderId)){
				TakeoutOrderOutput takeoutOrderOutput = new TakeoutOrderBusiness().getSyncDetail(Long.parseLong(orderId));
				// The status text is overwritten on the fetched object before it reaches the
				// template.
				takeoutOrderOutput.setStatus_n("商户配送中");
				PrintDO printDO = new PrintDO();
				printDO.shopId= shopId;
				printDO.orderId = orderId;
				printDO.type = PrintType.TAKEOUT.type ;
				if (recordPrint(printDO)) {
					TakeoutOrderPrinter printTpl = new TakeoutOrderPrinter();
					Printer printer = new Printer(TaoCouponApplication.context);
					printer.print(printTpl.buildString(takeoutOrderOutput));
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
	}

}

/*
 * Entry points that queue an automatic print. Each method builds an explicit intent for
 * AutoPrintService, storing the chosen factory's class name under PRINT_TYPE along with the order
 * id and a store or shop id, and then starts the service. The service instantiates that factory by
 * reflection and calls its print, so nothing runs on the calling thread beyond starting the
 * service.
 */
package com.taobao.tongcheng.printer;

import android.content.Context;
import android.content.Intent;

public class AutoPrintUtil {

	public static void printOrder(Context context, String orderId, String localStoreId) {
		Intent intent = new Intent(context, AutoPrintService.class);
		intent.putExtra(AutoPrintService.PRINT_TYPE, AutoOrderPrintFactory.class.getName());
		intent.putExtra(AutoPrintFactory.ORDER_ID, orderId);
		intent.putExtra(AutoPrintFactory.LOCALSTORE_ID, localStoreId);
		context.startService(intent);
	}
	
	/**
	 * Takeout passes the shop id under SHOP_ID rather than LOCALSTORE_ID because
	 * AutoTakeoutPrintFactory reads that key and requires only the order id.
	 */
	public static void printTakeout(Context context, String orderId, String shopId) {
		Intent intent = new Intent(context, AutoPrintService.class);
		intent.putExtra(AutoPrintService.PRINT_TYPE, AutoTakeoutPrintFactory.class.getName());
		intent.putExtra(AutoPrintFactory.ORDER_ID, orderId);
		intent.putExtra(AutoPrintFactory.SHOP_ID, shopId);
		context.startService(intent);
	}

	public static void printReserve(Context context, String orderId, String localStoreId) {
		Intent intent = new Intent(context, AutoPrintService.class);
		intent.putExtra(AutoPrintService.PRINT_TYPE, AutoReservePrintFactory.class.getName());
		intent.putExtra(AutoPrintFactory.ORDER_ID, orderId);
		intent.putExtra(AutoPrintFactory.LOCALSTORE_ID, localStoreId);
		context.startService(intent);
	}
	
	public static void printPay(Context context,String orderId,String localStoreId){
		Intent intent = new Intent(context, AutoPrintService.class);
		intent.putExtra(AutoPrintService.PRINT_TYPE, AutoPayPrintFactory.class.getName());
		intent.putExtra(AutoPrintFactory.ORDER_ID, orderId);
		intent.putExtra(AutoPrintFactory.LOCALSTORE_ID, localStoreId);
		context.startService(intent);
	}
}

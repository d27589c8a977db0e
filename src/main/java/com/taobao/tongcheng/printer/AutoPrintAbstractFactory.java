/*
 * Base for the automatic print factories: a subclass builds a PrintDO and calls recordPrint before
 * sending anything to the printer. recordPrint stores or updates the print record under a global
 * lock and broadcasts the outcome on the printer log action. Its boolean result decides whether
 * the subclass prints.
 */
package com.taobao.tongcheng.printer;

import android.content.Intent;

import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.sqlite.model.PrintDO;
import com.taobao.tongcheng.sqlite.service.PrintService;

import java.util.HashMap;

import unnamed.LogUtils;

/**   
 * 自动打印抽象工厂
 */
public abstract class AutoPrintAbstractFactory implements AutoPrintFactory {
	
	
	/**
	 * Static, so it serializes the query-then-create step across all factory instances, since
	 * AutoPrintService builds a new factory for each request.
	 */
	private static Object lock = new Object();
	protected boolean recordPrint(PrintDO printDO) {
		try {
			synchronized (lock) {
				PrintDO _printDO=null;
				// TAKEOUT records are looked up with queryTakeout, and ORDER and RESERVE with
				// queryOrder. PAY and any other type skip the lookup, leave _printDO null and
				// always get a new record.
				if (printDO.type == PrintType.TAKEOUT.type ) {
					_printDO = PrintService.getInstance().queryTakeout(printDO);
				} else if( printDO.type == PrintType.RESERVE.type || printDO.type == PrintType.ORDER.type){
					_printDO = PrintService.getInstance().queryOrder(printDO);
				}
				if (_printDO == null) {
					PrintService.getInstance().create(printDO);
				} else {
					PrintService.getInstance().updateCount(_printDO.getId(), 1);
				}
				//记录成功，广播通知
				HashMap<String, Object> pMap = new HashMap<String, Object>();
				if(printDO.type != null){
					pMap.put("type", printDO.type);
				}
				if(printDO.orderId != null){
					pMap.put("orderId", printDO.orderId);
				}
				if(printDO.printCount != null){
					pMap.put("printCount", printDO.printCount);
				}
				pMap.put("isAutoPrint", 1);
				pMap.put("success", 1);
				Intent intent = new Intent("com.taobao.tongcheng.printer.utlog");
				intent.putExtra("printTag", "AutoPrintFactory");
				intent.putExtra("printProperties", pMap);
				TaoCouponApplication.context.sendBroadcast(intent);
			}
			return true;
		} catch (Exception e) {
			// Any exception in the lookup, store or success broadcast ends here: a broadcast with
			// success 0 and the error message is sent, and false is returned so the caller skips
			// printing.
			LogUtils.error(TAG, e.getMessage());
			//记录失败，广播通知
			HashMap<String, Object> pMap = new HashMap<String, Object>();
			if(printDO.type != null){
				pMap.put("type", printDO.type);
			}
			if(printDO.orderId != null){
				pMap.put("orderId", printDO.orderId);
			}
			if(printDO.printCount != null){
				pMap.put("printCount", printDO.printCount);
			}
			pMap.put("isAutoPrint", 1);
			pMap.put("success", 0);
			pMap.put("errorMsg", e.getMessage());
			Intent intent = new Intent("com.taobao.tongcheng.printer.utlog");
			intent.putExtra("printTag", "AutoPrintFactory");
			intent.putExtra("printProperties", pMap);
			TaoCouponApplication.context.sendBroadcast(intent);
			return false;
		}
	}
	
	public static enum PrintType {
		ORDER(1, "order"), TAKEOUT(2, "takeout"), RESERVE(3, "reserve"), PAY(4, "pay");

		public int type;
		public String id;

		PrintType(int type, String id) {
			this.type = type;
			this.id = id;
		}

		/**
		 * Linear scan on the string id; for example, to("pay") gives PAY. A null or unmatched id
		 * returns null.
		 */
		public static PrintType to(String id) {
			if (id != null) {
				for (PrintType lf : PrintType.values()) {
					if (lf.id.equals(id)) {
						return lf;
					}
				}
			}
			return null;
		}

	}
}

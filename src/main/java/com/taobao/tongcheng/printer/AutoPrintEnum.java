/*
 * Values are distinct powers of two, so each occupies its own bit.
 */
package com.taobao.tongcheng.printer;

public enum AutoPrintEnum {
	TAKEOUT(1), RESERVE(2), ORDER(4),PAY(8);
	public int id;

	private AutoPrintEnum(int id) {
		this.id = id;
	}
}

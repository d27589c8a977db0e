/*
 * Carries a voucher name and its preferential price. The price is stored as a string, and
 * getpreferentialPrice returns it divided by 100 with two decimals.
 */
package com.taobao.tongcheng.check.datalogic;

import java.util.Locale;

public class EvoucherOutput {
	private String voucherName = "";
	private String preferentialPrice = "";

	public void setVoucherName(String voucherName) {
		this.voucherName = voucherName;
	}

	public String getVoucherName() {
		return voucherName;
	}

	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public String getpreferentialPrice() {
		// An empty price is replaced by "0" in the field, so the result is "0.00". A price of
		// "250" gives "2.50".
		if ("".equals(preferentialPrice))
			preferentialPrice = "0";
		return String.format(Locale.CHINA, "%.2f", Double.valueOf(preferentialPrice) / 100);
	}
}

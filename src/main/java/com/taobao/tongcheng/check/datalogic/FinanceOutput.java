/*
 * Holds finance totals as strings: three amounts (total, evoucher and book) and three matching
 * counts. Each amount getter turns an empty value into "0" in the field and returns it divided by
 * 100 with two decimals. The count getters return the stored text untouched.
 */
package com.taobao.tongcheng.check.datalogic;

import java.util.Locale;

public class FinanceOutput {

	private String amount = "";
	private String evoucherAmount = "";
	private String times = "";
	private String evoucherTimes = "";
	private String bookAmount = "";
	private String bookTimes = "";

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		// For example, "10050" becomes "100.50". A null amount makes Double.valueOf throw
		// NullPointerException, and non-numeric text makes it throw NumberFormatException.
		if ("".equals(amount))
			amount = "0";
		return String.format(Locale.CHINA, "%.2f", Double.valueOf(amount) / 100);
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getTimes() {
		return times;
	}

	public void setEvoucherAmount(String evoucherAmount) {
		this.evoucherAmount = evoucherAmount;
	}

	public String getEvoucherAmount() {
		if ("".equals(evoucherAmount))
			evoucherAmount = "0";
		return String.format(Locale.CHINA, "%.2f", Double.valueOf(evoucherAmount) / 100);
	}

	public void setEvoucherTimes(String evoucherTimes) {
		this.evoucherTimes = evoucherTimes;
	}

	public String getEvoucherTimes() {
		return evoucherTimes;
	}

	public String getBookAmount() {
		// Follows the same rule as getAmount, so an unset bookAmount yields "0.00".
		if ("".equals(bookAmount))
			bookAmount = "0";
		return String.format(Locale.CHINA, "%.2f", Double.valueOf(bookAmount) / 100);
	}

	public void setBookAmount(String bookAmount) {
		this.bookAmount = bookAmount;
	}

	public String getBookTimes() {
		return bookTimes;
	}

	public void setBookTimes(String bookTimes) {
		this.bookTimes = bookTimes;
	}

}

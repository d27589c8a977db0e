/*
 * Declares output of a single string or of an array of lines.
 */
package com.taobao.ecoupon.imagepool;

public interface ImagePoolPrinter {

	public void print(String in);
	
	public void printLines(String [] lines);
}

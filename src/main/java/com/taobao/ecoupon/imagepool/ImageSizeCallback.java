/*
 * Empty marker interface with no methods to implement.
 */
package com.taobao.ecoupon.imagepool;

public interface ImageSizeCallback {
	
}

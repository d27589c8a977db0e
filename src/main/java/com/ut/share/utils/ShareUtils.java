/*
 * Holds an empty QRCodeListener interface that declares no methods.
 */
package com.ut.share.utils;

public class ShareUtils {

	public interface QRCodeListener {

	}


}

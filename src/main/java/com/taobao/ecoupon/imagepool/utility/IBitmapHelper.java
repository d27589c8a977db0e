/*
 * Declares a check of image bytes against a filename, and decoding of bytes into a Bitmap.
 */
package com.taobao.ecoupon.imagepool.utility;

import android.graphics.Bitmap;

public interface IBitmapHelper {

	public boolean isValidImage(byte []data, String filename);
	
	public Bitmap decodeBitmap(byte []data, String url);
}

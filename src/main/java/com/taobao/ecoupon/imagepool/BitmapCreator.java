/*
 * Declares one method that produces a Bitmap for a given string key.
 */
package com.taobao.ecoupon.imagepool;

import android.graphics.Bitmap;

public interface BitmapCreator {

	public Bitmap createBitmap(String key);
}

/*
 * Declares one hook that maps an input Bitmap to a resulting Bitmap.
 */
package com.taobao.ecoupon.imagepool;

import android.graphics.Bitmap;

public interface BitmapConvertor {

	public Bitmap convert(Bitmap bitmap);
}

// Stand-in for the image loader SDK's transformation applied to a loaded drawable before delivery.
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

public interface IBitmapTransformation {

    BitmapDrawable transform(BitmapDrawable drawable);
}

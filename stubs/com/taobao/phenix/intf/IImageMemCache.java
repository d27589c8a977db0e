// Stand-in for the image loader SDK's memory cache contract; get answers through the callback.
package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

public interface IImageMemCache {

    void get(String key, IGotDrawable callback);

    void set(String key, BitmapDrawable drawable);

    void clear(String key);

    String report();

    /** Receives the cached drawable, or null on a miss. */
    abstract class IGotDrawable {
        public abstract void gotDrawable(BitmapDrawable drawable);
    }
}

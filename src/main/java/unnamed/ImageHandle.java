package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.ecoupon.imagepool.BitmapConvertor;
import com.taobao.ecoupon.imagepool.BitmapCreator;

/**
 * One image of the CacheManager pool: its url, how it is cached, the bitmap once loaded and how
 * many drawables handed out still use it.
 */
public class ImageHandle {

    private final String url;
    private final int cacheType;
    private final BitmapCreator creator;
    private volatile Bitmap bitmap;
    private String groupName;
    private int refCount;

    ImageHandle(String url, int cacheType, BitmapCreator creator) {
        this.url = url;
        this.cacheType = cacheType;
        this.creator = creator;
    }

    String getUrl() {
        return url;
    }

    int getCacheType() {
        return cacheType;
    }

    BitmapCreator getCreator() {
        return creator;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    boolean isLoaded() {
        Bitmap b = bitmap;
        return b != null && !b.isRecycled();
    }

    synchronized void retain() {
        refCount++;
    }

    synchronized void releaseRef() {
        if (refCount > 0) {
            refCount--;
        }
    }

    synchronized int getRefCount() {
        return refCount;
    }

    /** Name of the image group that asked for this image. */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    String getGroupName() {
        return groupName;
    }

    /** A drawable of the loaded bitmap, or null while it is not loaded. */
    public BitmapDrawable getDrawable() {
        Bitmap b = bitmap;
        if (b == null || b.isRecycled()) {
            return null;
        }
        retain();
        return new PoolDrawable(b, this);
    }

    /** Like getDrawable(), with the bitmap passed through the convertor first (if any). */
    public BitmapDrawable getDrawable(BitmapConvertor convertor) {
        if (convertor == null) {
            return getDrawable();
        }
        Bitmap b = bitmap;
        if (b == null || b.isRecycled()) {
            return null;
        }
        Bitmap converted = convertor.convert(b);
        if (converted == null) {
            return null;
        }
        retain();
        return new PoolDrawable(converted, this);
    }
}

package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable handed out by the CacheManager pool; it remembers the pool entry it came from
 * so it can be given back.
 */
public class PoolDrawable extends BitmapDrawable {

    private final ImageHandle handle;

    PoolDrawable(Bitmap bitmap, ImageHandle handle) {
        super(CacheManager.getInstance().getResources(), bitmap);
        this.handle = handle;
    }

    public ImageHandle getHandle() {
        return handle;
    }

    /** The pool key: the image url. */
    public String getCacheKey() {
        return handle != null ? handle.getUrl() : null;
    }
}

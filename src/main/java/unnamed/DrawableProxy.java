package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.ecoupon.imagebinder.ImageBinder;

/**
 * The drawable an ImageBinder puts on a view: it draws the loaded image and, once released, gives
 * that image back to its binder and draws nothing.
 */
public class DrawableProxy extends Drawable {

    private Drawable wrapped;
    private final String url;
    private final ImageBinder binder;
    private View view;
    private boolean recycled;

    private DrawableProxy(Drawable wrapped, String url, ImageBinder binder) {
        this.wrapped = wrapped;
        this.url = url;
        this.binder = binder;
    }

    public static DrawableProxy create(Drawable drawable, String url, ImageBinder binder) {
        if (drawable == null) {
            return null;
        }
        return new DrawableProxy(drawable, url, binder);
    }

    public String getUrl() {
        return url;
    }

    /** The view this proxy is shown on, or null. */
    public View getView() {
        return view;
    }

    public void attachView(View view) {
        this.view = view;
    }

    public Drawable getWrappedDrawable() {
        return wrapped;
    }

    /** Width in pixels of the image, 0 when released. */
    public float getImageWidth() {
        Drawable d = wrapped;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap().getWidth();
        }
        return d != null ? d.getIntrinsicWidth() : 0;
    }

    /** Gives the image back to the binder; the url is kept so it can be bound again. */
    public void release() {
        Drawable d = wrapped;
        wrapped = null;
        recycled = true;
        if (d != null && binder != null) {
            binder.recycleDrawable(d);
        }
    }

    /** Like release(), and forgets the view. */
    public void recycle() {
        release();
        view = null;
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable d = wrapped;
        if (d != null) {
            d.setBounds(getBounds());
            d.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Drawable d = wrapped;
        if (d != null) {
            d.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        Drawable d = wrapped;
        return d != null ? d.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        Drawable d = wrapped;
        return d != null ? d.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        Drawable d = wrapped;
        if (d != null) {
            d.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        Drawable d = wrapped;
        if (d != null) {
            d.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        Drawable d = wrapped;
        return d != null ? d.getOpacity() : PixelFormat.TRANSPARENT;
    }
}

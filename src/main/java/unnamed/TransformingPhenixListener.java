/*
 * Intercepts a successful image-load event. It stores a newly decoded bitmap drawable in the
 * creator's memory cache, applies the creator's transformation if one is set, then hands the event
 * to the wrapped listener and returns its result.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

//for 定制transformation使用
public class TransformingPhenixListener implements IPhenixListener {

    private IPhenixListener<SuccPhenixEvent> delegate;
    private PhenixCreator creator;

    @Override
    public boolean onHappen(PhenixEvent event) {
        // Casts every event, so the listener must only be registered for success events.
        return handleSuccess((SuccPhenixEvent) event);
    }

    public TransformingPhenixListener(IPhenixListener<SuccPhenixEvent> listener, PhenixCreator creator) {
        this.delegate = listener;
        this.creator = creator;
    }

    public boolean handleSuccess(SuccPhenixEvent event) {
        // Saves only drawables that did not come from the memory cache and that carry a bitmap.
        // The save happens before the transformation, so the cache holds the untransformed image.
        if (!event.isFromMCache()) {
            BitmapDrawable drawable = event.getDrawable();
            if (drawable != null && drawable.getBitmap() != null)
                creator.SaveMCache(drawable);
        }
        if (creator.transformation != null) {
            // If transform throws, the exception is printed and the event keeps its original
            // drawable.
            try {
                BitmapDrawable resultDrawable = creator.transformation.transform(event.getDrawable());
                event.setDrawable(resultDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return delegate.onHappen(event);
    }
}

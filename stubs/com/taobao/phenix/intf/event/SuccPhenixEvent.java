// Stand-in for the image loader SDK's success event: the drawable, whether it came at once and whether from the memory cache.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixEvent {

    private BitmapDrawable drawable;
    private boolean immediate;
    private boolean fromMCache;

    public SuccPhenixEvent(PhenixTicket ticket) {
        super(ticket);
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public boolean isFromMCache() {
        return fromMCache;
    }

    public void setFromMCache(boolean fromMCache) {
        this.fromMCache = fromMCache;
    }
}

package com.taobao.phenix.intf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.MemCacheMissPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import unnamed.TransformingPhenixListener;

/**
 * Phenix Creator is corresponding to a new url task. It will download or load the url bitmap by eligible paths.
 */
public class PhenixCreator extends AbsPhenixCreator{

    protected boolean bMemOnly = false; ///< only check if mem cache exists
    /**
     * ticket of the current task
     */
    private PhenixTicket curTicket = new PhenixTicket();

   /**
    * constructor
    */
    PhenixCreator(Phenix p, String url) {
        super(p, url);
        // The cache comes from Phenix.instance(), so every creator shares one cache whatever p is
        // passed in.
        memCache = Phenix.instance().getMemCache();
    }
    /**
     * only search memory cache
     */
    public PhenixCreator memOnly(boolean bMemOnly) {
        this.bMemOnly = bMemOnly;
        return this; 
    }
   /**
    * listener for fail of task
    */
    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> l) {
        failListener = l;
        return this;
    }
    /**
     * listener for success of task
     */
    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> l) {
        // The caller's listener is wrapped together with this creator. getSuccessListener returns
        // the wrapper, not l.
        succListener = new TransformingPhenixListener(l, this);
        return this;
    }
   
    /**
     * listener for memory cache miss
     */
    public PhenixCreator memCacheMissListener(IPhenixListener<MemCacheMissPhenixEvent> l) {
        memMissListener = l;
        return this;
    }

    public IPhenixListener<FailPhenixEvent> getFailureListener() { return failListener; }
    public IPhenixListener<SuccPhenixEvent> getSuccessListener() { return succListener; }
    public IPhenixListener<MemCacheMissPhenixEvent> getMemCacheMissListener() { return memMissListener; }

    /**
     * The key is the url unchanged, so creators for the same url read and write the same cache
     * entry.
     */
    protected static String UrlToKey(String aUrl) {
        return aUrl;  
    }

    /**
     * save drawable to memory
     */
    public void SaveMCache(BitmapDrawable val) {
        memCache.set(UrlToKey(Url), val); 
    }
    /**
     * get ticket with url related task
     */
    public PhenixTicket getCurTicket() {
        return curTicket;
    }
    public void setCurTicket(PhenixTicket aTicket) {
        curTicket = aTicket;
    }

    /**
     * fetch the image for the url, system will try the following orders:
     * 
     * <ol>
     * <li>search from image memory cache for previous loaded image </li>
     * <li>not found, submit a task to download and decode it into a drawable.</li>
     * <li>report the result by the listeners</li>
     * </ol>
     * @return the ticket of the current task.
     */
    @Override
    public PhenixTicket fetch() {
        Log.i(Phenix.LOG_TAG, "phenix fetch url:" +Url);

        // With PhenixMemCache, the callback runs before get returns, so curTicket.task is already
        // decided when fetch returns.
        memCache.get(UrlToKey(Url), new IImageMemCache.IGotDrawable() {

            @Override
            public void gotDrawable(BitmapDrawable drawable) {
                // return the drawable by success
                if (drawable != null && drawable.getBitmap() != null && succListener != null) {
                    Log.v(Phenix.LOG_TAG, "fetch drawable from mem cache url:" + Url );
                    SuccPhenixEvent event = new SuccPhenixEvent(curTicket);
                    event.setDrawable(drawable);
                    event.setImmediate(true);
                    event.setFromMCache(true);
                    event.setUrl(Url);
                    succListener.onHappen(event);
                }
                // handle when image cache missed
                else {
                    // The miss listener fires before the memOnly check, so it is told of the miss
                    // even when no download follows.
                    if (memMissListener != null) {
                        MemCacheMissPhenixEvent event = new MemCacheMissPhenixEvent(curTicket);
                        memMissListener.onHappen(event);
                    }
                    
                    // we won't start the download task if only-memory is specified
                    if (bMemOnly) {
                        Log.v(Phenix.LOG_TAG, "only check memory cache and missed: " + Url);
                    } 
                    // not only-memory, try to download it
                    else if (curTicket.task == null){
                        Log.v(Phenix.LOG_TAG, "downloading: submit" + Url);
                        curTicket.task = Phenix.instance().getTaskDispatcher().submit(PhenixCreator.this);
                    } else {
                    	Log.v(Phenix.LOG_TAG, "already downloading:" + Url);
                    }
                }
            }
            
        });
        
        return curTicket;
    }
     
    @Override
    public PhenixTicket into(final ImageView view) {
        // This replaces any fail or success listener set earlier on this creator. Both listeners
        // return true.
        return failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                // A zero resource id means no error image, and the view is left as it was.
                if (errorResId != 0) 
                    view.setImageResource(errorResId);
                
                return true;
            }}).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    if (event.getDrawable() != null) {
                        Bitmap bm = event.getDrawable().getBitmap();
                        if (bm != null) {
                            view.setImageBitmap(bm);
                            return true;
                        }
                    }
                    
                    // A success event without a bitmap falls back to the placeholder when one is
                    // set.
                    if (placeholderResId != 0)
                        view.setImageResource(placeholderResId);
                    return true; }}).fetch();
    }


    protected IPhenixListener<FailPhenixEvent> failListener; ///< fail listener
    protected IPhenixListener<SuccPhenixEvent> succListener; ///<success listener 
    protected IPhenixListener<MemCacheMissPhenixEvent> memMissListener; ///<memory cache miss listener
    private IImageMemCache memCache; ///< memory cache

   
}

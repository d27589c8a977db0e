/*
 * Keeps BitmapDrawables in an LRU keyed by string, where each entry is weighted by its bitmap's
 * byte count, so the size given to the constructor is a byte budget. Callers store with set and
 * look up with get, which answers through the IGotDrawable callback on the calling thread before
 * returning, passing null on a miss or a null drawable. On Ice Cream Sandwich and later, a trim
 * callback registered with the given context halves the cache under memory pressure and empties it
 * at high trim levels. finalize unregisters that callback. set and get touch the LRU only while
 * holding the LRU's own monitor.
 */
package com.taobao.phenix.memcache;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.WeakReference;

import com.taobao.phenix.intf.IImageMemCache;
import com.taobao.phenix.intf.Phenix;

/**
 * phenix memory cache
 */
public class PhenixMemCache implements IImageMemCache{
    
    // LruCache for find drawable
    LruImageCache memCache;
    // total size of the images added to the cache
    int curSize;
    // init max size of the cached image
    int mInitMaxSize;
    // callback for memory trim events
    ComponentCallbacks callback = null;
    // application context the callback is registered with
    Context mContext = null;
    
    // evict times
    int destoryCount = 0;
    // create times
    int createCount = 0; 
    
    @SuppressLint({})
    public PhenixMemCache(Context context, int initMaxSize) {
        // The budget is in bytes because sizeOf returns bitmap bytes; for example 8388608 holds
        // two 1024x1024 ARGB_8888 bitmaps of 4194304 bytes each.
        memCache = new LruImageCache(initMaxSize);
        mInitMaxSize = initMaxSize;
        if (context != null) {
            // start callback for low mem
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                callback = newTrimCallback(new WeakReference<PhenixMemCache>(this));
                context.registerComponentCallbacks(callback);
            }
            // Kept so finalize can unregister the callback; it stays null when no context is
            // passed, and then finalize does nothing.
            mContext = context.getApplicationContext();
        }
    }

    // The callback holds the cache weakly, so the cache can still be collected and finalized.
    private static ComponentCallbacks2 newTrimCallback(final WeakReference<PhenixMemCache> ref) {
        return new ComponentCallbacks2(){
                    
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                    }
                    
                    @Override
                    public void onLowMemory() {
                    }
                    
                    @Override
                    public void onTrimMemory(int level) {
                        PhenixMemCache cache = ref.get();
                        // The cache has already been collected, so there is nothing to trim.
                        if (cache == null) {
                            return;
                        }
                        Log.w(Phenix.LOG_TAG, "on critical memory!!!!!");
                        cache.report();
                        // Example: 33554432 cached bytes gives 16777216, which is above both
                        // 2097152 and one eighth of a 67108864 init size (8388608), so the cache
                        // trims to 16777216. With 3 MB cached, 1.5 MB is below the floor and
                        // nothing is trimmed.
                        int newSize = cache.memCache.size() / 2;
                        // don't trim the imge cache too small, which 1/8 of the init size or 2M (min value) 
                        if (newSize > 2097152 && newSize > cache.mInitMaxSize / 8) {
                            cache.memCache.trimToSize(newSize);
                        }
                        
                        // TRIM_MEMORY_RUNNING_CRITICAL and every higher level, including the
                        // UI-hidden and background levels, drop all entries regardless of the
                        // floor above.
                        if (level >= android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                            cache.memCache.evictAll();
                        }
                    }};
    }

    @SuppressLint({})
    @Override
    protected  void finalize() throws Throwable {
        // unregister callback
        if (mContext != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && callback != null) {
                mContext.unregisterComponentCallbacks(callback);
            }
            mContext = null;
        }
        super.finalize();
    }
    
    /**
     * individual entry holding a drawable and its memory size
     */
    class DrawableEntry {
        /**
         * The size is computed once here, so sizeOf reports the same value for the whole life of
         * the entry.
         */
        DrawableEntry(BitmapDrawable dr) { drawable = dr; size = drawableSizeof(dr); }
        int getSize() { return size; }
        BitmapDrawable drawable;
        int size = 0;
    }
    
    /**
     * individual lru image cache
     *
     */
    class LruImageCache extends LruCache<String, DrawableEntry> {

        public LruImageCache(int maxSize) {
            super(maxSize);
        }
        
        @Override
        protected void entryRemoved(boolean evicted, String key, DrawableEntry oldValue,
                DrawableEntry newValue) {
            Log.w(Phenix.LOG_TAG, "entryRemoved:" + key + ",oldValue=" + oldValue);
            super.entryRemoved(evicted, key, oldValue, newValue);
        }

        @Override
        protected int sizeOf(String key, DrawableEntry value) {
            int res = value.getSize();
            Log.v(Phenix.LOG_TAG, "sizeOf:" + res + ",key=" + key);
            // A null drawable or bitmap yields 0. The stack trace is only printed, and the entry
            // is still stored at size 0, so it uses none of the byte budget.
            if (res <= 0) {
                try {
                    throw new Exception("res:" + res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return res;
        }
        
    }
    
    /**
     * get the memory size of the input drawalble object
     */
    private int drawableSizeof(BitmapDrawable val) {
        int res = 0;
        if (val != null) {
            Bitmap bm = val.getBitmap();
            if (bm != null) {
                // Row bytes can include padding. A 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000
                // bytes.
                res = bm.getRowBytes() * bm.getHeight();
            }
        }
        return res;
    }
    
        
    @Override
    public void set(String key, BitmapDrawable val) {
        Log.w(Phenix.LOG_TAG, "image add to memory:" + key);
        DrawableEntry  entry = new DrawableEntry(val);
        ++createCount;
        curSize += drawableSizeof(val);
        
        synchronized(memCache) {
            // put replaces any entry under the same key, passing the old entry through
            // entryRemoved. It then evicts least recently used entries until the total fits the
            // budget.
            memCache.put(key, entry);
        }
    }

    @Override
    public void get(String key, IGotDrawable gd) {

        DrawableEntry softEntry = null;
        synchronized(memCache) {
            // A hit also moves the entry to most recently used and counts toward the hit figure
            // that report reads.
            softEntry = memCache.get(key);
        }
        
        if (softEntry == null) {
            gd.gotDrawable(null);
            Log.v(Phenix.LOG_TAG, "drawable not found in memory:" + key);
        } else {
            BitmapDrawable softDrawable = softEntry.drawable;
            if (softDrawable == null) {
                gd.gotDrawable(null);
                Log.v(Phenix.LOG_TAG, "!!! drawable is null:" + key);
            } else {
                Log.w(Phenix.LOG_TAG, "image got from memory:" + key);
                gd.gotDrawable(softDrawable);
                report();
            }
        }
    }

    @Override
    public String report() { 
        // Here size is the total bytes held, not the number of entries. The create, hit and evict
        // figures are LruCache's own counters, not this class's fields.
        String res = "size:" + memCache.size() +  ",create:" + memCache.createCount()
                + ",hit:" + memCache.hitCount() + ",evict:" + memCache.evictionCount();
        Log.v(Phenix.LOG_TAG, "report:" + res);
        return res;
    }

    @Override
    public void clear(String key) {
        if (memCache != null) {
            // Removal goes through entryRemoved with evicted false; a missing key is ignored.
            memCache.remove(key);
        }
    }

}

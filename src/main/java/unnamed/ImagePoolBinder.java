/*
 * Binds pool images to views while keeping a per-binder download queue. startDownload adds urls to
 * the urls list, and the inner BinderGroup, registered with CacheManager, hands them out one at a
 * time from downloadIndex in releaseDrawables. onImageFinished removes finished urls and requeues
 * or drops failed ones. Pausing moves the group to priority 2 and sets paused, which stops
 * hand-outs and makes bindImageNow defer views until resumeDownloads binds them. urls and
 * downloadIndex change only under the urls lock, and destroy unregisters the group and prints the
 * collected report urls.
 */
package unnamed;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.taobao.ecoupon.imagebinder.ImageBinder;
import com.taobao.ecoupon.imagepool.BitmapConvertor;
import com.taobao.ecoupon.imagepool.BitmapCreator;
import com.taobao.ecoupon.imagepool.ImagePoolPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImagePoolBinder extends ImageBinder {
    
	/**
	 * Inner group through which CacheManager schedules this binder's downloads; the constructor
	 * creates and registers it.
	 */
	private BinderGroup group;
	private Map<String, BitmapCreator> creators = new HashMap<String, BitmapCreator>();
	private int cacheType;
	/**
	 * Number of queued urls already handed out; urls at positions below it have been given to
	 * CacheManager.
	 */
	private int downloadIndex = 0;
	/**
	 * Written by BinderGroup's pause, resume and cancelAll; while it is true, releaseDrawables
	 * returns null and bindImageNow defers views.
	 */
	private boolean paused = false;
	/**
	 * Views cleared while paused, each mapped to the url it should show; a later bind for the same
	 * view replaces or removes its entry.
	 */
	private ConcurrentHashMap<ImageView, String> pendingViews = new ConcurrentHashMap<ImageView, String>(16);

	/**
	 * Collects urls whose host is not gw.alicdn.com while a printer exists. destroy() sends them in one
	 * batch.
	 */
	private ArrayList<String> reportUrls = new ArrayList<String>();
	// urls waiting for download; downloadIndex points at the next one to hand out
	private ArrayList<String> urls = new ArrayList<String>();
	
	@Override
    protected Drawable loadDrawable(String url) {
        return createCachedProxy(url);
    }
	
    public ImagePoolBinder(String name, Application ctx, int priority, int cacheType, BitmapConvertor convertor) {
		super(0, ctx, convertor);
        this.cacheType = cacheType;
        group = new BinderGroup(name, ctx, priority, cacheType);
    }
	
    public ImagePoolBinder(String name, Application ctx, int priority, int cacheType) {
        this(name, ctx, priority, cacheType, null);
    }

	@Override
	public Drawable getCachedDrawable(String url) {
		ImageHandle ih = CacheManager.getInstance().getCachedHandle(url);
        Drawable ret = null;
        if (ih != null) {
            // Cast to BitmapDrawable; null when CacheManager has no handle for the url.
            ret = (BitmapDrawable) ih.getDrawable();
        }
        return ret;
	}

	@Override
	public void recycleDrawable(Drawable drawable) {
		if (drawable != null) {
            // Expects a PoolDrawable; its handle, not the drawable, is returned to CacheManager.
            PoolDrawable dr = (PoolDrawable)drawable;
            ImageHandle ih = dr.getHandle();
            if (ih != null)
                CacheManager.getInstance().releaseHandle(ih);
            else
                LogUtils.debug(TAG, "releaseDrawable not released");
        }
	}

    protected final static String TAG = "TaoSdk.ImgPool";
	
    protected BitmapDrawable createCachedProxy(String url) {
        BitmapDrawable ret = null;
        // Passes on the creator registered for this url in startDownloadWithCreator, or null if
        // none was registered.
        ImageHandle ih = CacheManager.getInstance().getImageHandler(url, cacheType, (BitmapCreator) creators.get(url));
        
        if (ih != null) {
        	if (bitmapConvertor != null) {
        		ret = (BitmapDrawable) ih.getDrawable(bitmapConvertor);
        	} else {
        		ret = (BitmapDrawable) ih.getDrawable();
        	}
        }
        
        // A drawable whose bitmap is missing or already recycled is logged and reported as null.
        if (ret == null || ret.getBitmap() == null || ret.getBitmap().isRecycled()) {
        	LogUtils.error(TAG, "getImageHandler return a recycled drawable! ");
        	ret = null;
        }
        return ret;
    }
    
    @Override
    public boolean bindImageNow(String url, ImageView view) {
        // While paused, the view is cleared and remembered, and false is returned. resumeDownloads() binds it
        // later.
        if (paused) {
            pendingViews.put(view, url);
            view.setImageDrawable(null);
            return false;
        }
        pendingViews.remove(view);
        return bindImage(url, view);
    }
    
    @Override
    public void pauseDownloads() {
        group.pauseDownloads();
    }
    
    @Override
    public void resumeDownloads() {
        // group.resumeDownloads restores the priority and clears paused, so the check below passes
        // unless another thread pauses again in between.
        group.resumeDownloads(); 
        if (!paused) {
            for (Map.Entry<ImageView, String> pvs:pendingViews.entrySet()) {
               
                ImageView v = pvs.getKey();
                String url = pvs.getValue();
                // Bind results are ignored; each pending view is bound once, and the map is
                // emptied afterwards.
                bindImage(url, v);
            }
            pendingViews.clear();
        }
    }
    
    @Override
    protected void startDownload(String url) {
        startDownloadWithCreator(url, (BitmapCreator) null);
    }

    @Override
    protected void startDownloadWithCreator(String url, BitmapCreator bc) {
    	// Closes the cache phase of the url's statistics record at the moment the url is queued.
    	ImageStatistics.endCacheRecord(url, System.currentTimeMillis());
        synchronized(urls) {
            urls.add(url);
            if (bc != null) {
                creators.put(url, bc);
            }
        }
        if (!paused) {
            // Each queued url re-runs resume while not paused, which restores the group's priority
            // in CacheManager and binds any pending views.
            resumeDownloads();
        }
        ImagePoolPrinter printer = CacheManager.getInstance().getPrinter();
        if (printer != null && !"gw.alicdn.com".equals(Uri.parse(url).getHost())) {
        	reportUrls.add(url);
        }
    }
    
    @Override
    public void destroy() {
        // cancelAll sets paused, so releaseDrawables() hands out no further tasks.
        group.cancelAll();
        // Statistics records for views still waiting to be bound are cancelled, because those
        // binds will not happen after destroy.
        Iterator<Map.Entry<ImageView, String>> iterator = pendingViews.entrySet().iterator();
        while (iterator.hasNext()) {
        	Map.Entry<ImageView, String> entry = iterator.next();
        	String url = entry.getValue();
        	ImageStatistics.cancelRecord(url);
        }
        pendingViews.clear();              
        recycleAll();
        ImagePoolPrinter printer = CacheManager.getInstance().getPrinter();
        if (printer != null && reportUrls.size() > 0) {
        	// The printed lines are "Image_Host", the group name, then the collected urls in the
        	// order they were added; the list is emptied afterwards.
        	reportUrls.add(0, "Image_Host");
        	reportUrls.add(1, group.getName());
        	printer.printLines(reportUrls.toArray(new String[reportUrls.size()]));
        	reportUrls.clear();
        }
    }

    @Override
    protected void cancelDownload(String url) {
        LogUtils.verbose("ImagePoolBinder", "cancelDownload:" + url);
        ImageStatistics.cancelRecord(url);
        CacheManager.getInstance().cancelRequest(url);
        // Removing the url under the lock also moves downloadIndex back when the url had already
        // been handed out.
        synchronized(urls) {
            createProxy(url);
        }
    }

    // removes the url from the queue and keeps downloadIndex in step; callers hold the urls lock
    private void createProxy(String URI) {
        int location = urls.indexOf(URI);
        // Example: urls [a, b, c] with downloadIndex 2; removing a at location 0 lowers the index
        // to 1 and leaves [b, c], so c is still the next url handed out.
        if (location < downloadIndex && (location != -1)) {
            downloadIndex--;
        }
        if (location != -1) {
            try {
                urls.remove(location);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
    }
	
	/**
	 * The group's isProgressEnabled() returns its cacheType, so the cache is cleared only for cacheType 0.
	 */
	@Override
    protected void clearCache() {
        if (group.isProgressEnabled() == 0) {
            CacheManager.getInstance().clearCache(0);
        }
	}

	/**
	 * Scheduling side of the binder. It reads and writes the outer binder's queue, index and
	 * paused flag, and because it is its own listener, results passed to the base class's
	 * onProgress reach onImageFinished.
	 */
	public class BinderGroup extends ImageGroupBase {
        public BinderGroup(String name, Application ctx, int priority, int cacheType) {
            super(name, ctx, priority, cacheType);
            setListener(this);
            register();
        }
        
        public void pauseDownloads() {
            // Only CacheManager's view of the priority changes; the priority field keeps the level
            // that resume returns to.
            CacheManager.getInstance().changePriority(this, priority, 2);
            paused = true;
        }
        
        public void resumeDownloads() {
            CacheManager.getInstance().changePriority(this, 2, priority);
            paused = false;
        }
        
        public void cancelAll() {
            paused = true; // no more download
            checkCacheClear();
            // With the listener null, later results reaching onProgress or handleMessage throw
            // inside their try blocks and are only logged.
            setListener(null);
            CacheManager.getInstance().unregisterGroup(this);
        }

        public void checkCacheClear() {
            if (group.isProgressEnabled() == 0) {
                CacheManager.getInstance().clearCache(0);
            }
        }
         
        // hands out the next queued url as a download task, or null when paused or nothing is left
        @Override
        public DownloadTask releaseDrawables() {
            DownloadTask item = null;
            String url;
            if (!paused) {
                synchronized(urls) {
                    int size = urls.size();
                    try {
                        // Example: urls [a, null, b] with downloadIndex 1: null is skipped, b is
                        // handed out with index 3, and downloadIndex ends at 3.
                        while (downloadIndex < size) {
                            url = urls.get(downloadIndex);
                            downloadIndex++;
                            LogUtils.verbose("ImagePoolBinder", "get url to download:" + this.toString() + url);
                            if (url == null) {
                                continue;
                            } else {
                                item = new DownloadTask();
                                // index is the url's queue position plus one, because it is taken
                                // after the increment.
                                item.index = downloadIndex;
                            }
                            // A url with a registered creator is requested with it; the others use
                            // the two-argument request.
                            if (url == null || creators == null 
                                    || creators.get(url) == null) {
                                item.item = CacheManager.getInstance().requestImage(url, cacheType);
                                if (item.item != null) {
                                    item.item.setGroupName(getName());                                    
                                }
                            } else {
                                item.item = CacheManager.getInstance().requestImage(url, cacheType, (BitmapCreator) creators.get(url));
                                if (item.item != null) {
                                    item.item.setGroupName(getName());                                  
                                }
                            }
                            break;
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                        // An index error yields no task for this call.
                        item = null;
                    }
                }
            }
            return item;
        }

        @Override
        public void onImageFinished(int res, String URI, int index) {
            // Result 0 means success: the url leaves the queue and the binder is told. Any other
            // value is a failure.
            if (res == 0) { 
                LogUtils.verbose("ImagePoolBinder", "downloadSuccess:" + URI);
                synchronized(urls) {
                    createProxy(URI);
                }
                ImagePoolBinder.this.onDownloadSucceeded(URI, index);
            } else {
                LogUtils.verbose("ImagePoolBinder", "downloadFailed:" + URI);
                synchronized(urls) {
                    int location = urls.indexOf(URI);
                    // Example: urls [a, b, c], downloadIndex 3, and a fails with -1: the index
                    // drops to 2 and the list becomes [b, c, a], so a is the next url handed out.
                    if (location < downloadIndex && (location != -1)) {
                        downloadIndex--;
                    }
                    try {
                        // If the url is no longer queued, remove(-1) throws before the requeue, so
                        // the url is neither requeued nor reported.
                        urls.remove(location);
                        // Any failure other than -2 requeues the url at the end, so it is retried
                        // after the rest. -2 drops it and reports it through onDownloadFailed.
                        if (res != -2) {
                            urls.add(URI);
                        } else {
                            LogUtils.verbose("ImagePoolBinder", "FAIL_NO_REPEAT:" + URI);
                            ImagePoolBinder.this.onDownloadFailed(URI, index);
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                }
                // Unless paused, restores the priority, so the requeued url can be handed out
                // again.
                if (!paused) {
                    resumeDownloads();
                }
            }
        }

        @Override
        public void onImageProgress(String desc, int size, int total, 
                String url, int index) {
            // Only url, size and total are forwarded; desc and index are dropped.
            ImagePoolBinder.this.onDownloadProgress(url, size, total);
        }
    }
}

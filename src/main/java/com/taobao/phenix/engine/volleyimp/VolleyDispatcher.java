/*
 * Runs Phenix image tasks on a Volley request queue. The queue works over the given disk cache, or
 * a NewCache when none is given, and sits under an ImageLoader whose memory cache keeps nothing.
 * submit turns the loader's callbacks into Phenix success or failure events for the creator's
 * listeners, and cancel drops requests by URL. The first dispatcher built with a context may also
 * set VolleyImageRequest's decoder class name from a string resource.
 */
package com.taobao.phenix.engine.volleyimp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taobao.phenix.impl.NewCache;
import com.taobao.phenix.intf.ITaskDispatcher;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class VolleyDispatcher implements ITaskDispatcher {
	RequestQueue mQueue;
	ImageLoader  mImageLoader;
	Cache mCache;
	
	/**
	 * The static hasloadResource flag means the resource is read at most once per process. A
	 * dispatcher built with a null context leaves the flag unset, so a later one can still read
	 * it.
	 */
	public VolleyDispatcher(Context context,Cache cache) {
		mCache = cache;
		init(context);
		if(hasloadResource == false && context != null) {
			hasloadResource = true;
			Resources resource = context.getResources();
			if(resource != null) {
				String resName = context.getPackageName()+":string/MIDDLEWARE_CONFIG_PHENIX_DECODER";
				int nRes = resource.getIdentifier(resName, null, null);
				if(nRes > 0) {
					String resString = resource.getString(nRes);
					Log.v("ConfigLoad", "resource:"+resString);
					if(resString != null && resString.length() > 0) {
						VolleyImageRequest.decoderClassName = resString;
					}
				}
			}
		}
	}
	
	/**
	 * A null cache is replaced here by a NewCache, which is also kept in mCache. The queue is
	 * started before it is returned, so requests can be dispatched at once.
	 */
	private RequestQueue _newRequestQueue(Context context) {
		Network network = new VolleyNetwork(context);
		if(mCache == null) {
			mCache=(new NewCache(context));
		}
		RequestQueue queue = new RequestQueue(mCache,network);  
		queue.start();  
        return queue;
	}

    void init(Context context) {
    	mQueue = _newRequestQueue(context);
		// getBitmap always answers null, so every get goes through the queue and its disk cache.
		mImageLoader = new ImageLoader(mQueue,new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String key, Bitmap bitmap) { }
			@Override
			public Bitmap getBitmap(String url) {return null;}
		});
    }
    static boolean hasloadResource = false;
	@Override
	public TaskId submit(PhenixCreator creator) { 
		ImageLoader.ImageContainer vollyT =  mImageLoader.get(creator.url(), new ImageLoader.ImageListener () {
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				if(null != creator) {
					Log.i(Phenix.LOG_TAG, "VolleyDispatcher error:"+volleyerror+",url:"+creator.url());
				}
				IPhenixListener<FailPhenixEvent> lis = creator.getFailureListener();
				if(null != lis) {
					FailPhenixEvent event = new FailPhenixEvent(creator.getCurTicket());
					// Only errors that carry an HTTP response set a result code. Failures without
					// one leave the event's default.
					if( null != volleyerror && volleyerror.networkResponse != null) {
						event.setResultCode(volleyerror.networkResponse.statusCode);
					}
					if (null != creator) {
						event.setUrl(creator.url());
					}
					 lis.onHappen(event);
				}
			}	
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
					IPhenixListener<SuccPhenixEvent> lis = creator.getSuccessListener();
					if(null != lis) {
						SuccPhenixEvent event = new SuccPhenixEvent(creator.getCurTicket());
						event.setDrawable(new BitmapDrawable(response.getBitmap()));
						// immediate is Volley's flag that this answer came during the get call
						// itself.
						event.setImmediate(immediate);
						event.setUrl(creator.url());
						lis.onHappen(event);
					}
			}
		});
		return (new VolleyPhenixTaskId(vollyT));
	}

	@Override
	public void cancel(TaskId taskId) {
		// cancelAll matches requests by tag, so only requests tagged with this URL string are
		// cancelled.
		mQueue.cancelAll(taskId.Url());
	}
}

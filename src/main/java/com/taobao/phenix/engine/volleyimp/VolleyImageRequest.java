/*
 * Volley image request that first tries a decoder class named at runtime and loaded by reflection.
 * It falls back to ImageRequest's own decoding when that decoder is absent or returns no bitmap.
 * The class name, the found method and its instance are static, so one load attempt serves every
 * request in the process.
 */
package com.taobao.phenix.engine.volleyimp;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.taobao.reflect.utils.Reflect;

public class VolleyImageRequest extends ImageRequest{
	public VolleyImageRequest(String url, Response.Listener<Bitmap> listener,
			int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
			Response.ErrorListener errorListener) {
		super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
	}
	

	/**
	 * Set by VolleyDispatcher from a string resource. It must be set before the first decode,
	 * because only one load is ever attempted.
	 */
	static String decoderClassName;

    static java.lang.reflect.Method  mMethod = null;
    static Object mDecoderIns = null;
    static boolean sInit = false;
	/**
	 * sInit guards a one-shot lazy load. The first call sets sInit and tries to resolve the class,
	 * its Bytes2BitmapIns(byte[], String) method and an instance. On any failure the statics stay
	 * null, so every later call sees sInit set and returns false without retrying. Example: if the
	 * first call runs with no name set it returns false, and a name set afterwards is never used.
	 */
	private boolean _tryLoad() {
		boolean success = true;
		if(mMethod == null || mDecoderIns == null ) {
			if(sInit == true ) {
				success = false;
			}else {
				sInit = true;
				if(decoderClassName != null && decoderClassName.length() > 0) {
					Log.v("ConfigLoad", "resource:"+decoderClassName);
					Class decoderClass = null;
					try {
						decoderClass = Class.forName(decoderClassName);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						return false;
					}
					java.lang.reflect.Method method = Reflect.getMethod(decoderClass, "Bytes2BitmapIns", new Class[] {byte[].class,String.class});
					if(method == null) {
						return false;
					}
					Object   oDecoderIns = null;
					try {
						// newInstance needs an accessible no-argument constructor; without one the
						// load ends here.
						oDecoderIns = decoderClass.newInstance();
					} catch (InstantiationException e) {
						e.printStackTrace(); return false;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						return false;
					}
					mMethod = method;
					mDecoderIns = oDecoderIns;
				}else {
					success=  false;
				}
			}
		}
		return success;
	}
	/**
	 * Returns null when no decoder is loaded or the decoder yields nothing, which sends
	 * parseNetworkResponse to the fallback.
	 */
	Bitmap _decode(byte data[] ,String url) {
		Bitmap    bp = null;
		if(_tryLoad() ) {
			bp = (Bitmap) Reflect.invokeMethod(mMethod, mDecoderIns, data,url);
			if(bp != null) {
				Log.v("Reflect", "!!!Success:"+bp);
			}
		}
		return bp;
	}
	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		Bitmap o = _decode(response.data,getUrl());
		if(o != null) {
			// Cache headers are parsed as on the default path, so the custom decoder does not
			// change caching.
			return Response.success(o, HttpHeaderParser.parseCacheHeaders(response));
		}
		return super.parseNetworkResponse(response);
	}
}

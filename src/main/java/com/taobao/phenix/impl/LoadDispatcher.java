/*
 * Picks a loader from the URL's lower-cased prefix and forwards the load to it. Each loader is
 * created on first use and reused afterwards.
 */
package com.taobao.phenix.impl;

import android.content.Context;

import com.taobao.phenix.intf.ILoader;

import java.util.Map;

public class LoadDispatcher {
	Context       context;
	FileLoader    fileLoader;
	HttpLoader    httpLoader;
	PackageLoader packageLoader;
	public LoadDispatcher(Context context) { 
		if(context != null) {
			this.context = context.getApplicationContext();
		}
	}
	
	private ILoader getLoader(String url) {
		ILoader loader = httpLoader;
		if(url.toLowerCase().startsWith("http")) {
			if(httpLoader == null) { 	httpLoader = new HttpLoader(context); }
			loader = httpLoader;
		}else {
			if(url.toLowerCase().startsWith("file") || url.toLowerCase().startsWith("/")) {
				if(fileLoader == null) { fileLoader = new FileLoader(); }
				loader = fileLoader;
			}else if(url.toLowerCase().startsWith("package")) {
				if(packageLoader == null) { packageLoader = new PackageLoader(); }
				loader = packageLoader;
			}else {
				if(httpLoader == null) { 	httpLoader = new HttpLoader(context); }
				loader = httpLoader;
			}
		}
		return loader;
	}
	
	public ImageResponse loadImage(String url, Map<String, String> mHeaders) {
		ILoader iloader = getLoader(url);
		if(iloader == fileLoader && url.toLowerCase().startsWith("file://")) { url = url.substring("file://".length()); }
		return iloader.loadImage(url, mHeaders);
	}

}

/*
 * Memory cache that keeps nothing: get never calls back, set and clear do nothing, and report
 * returns null.
 */
package com.taobao.phenix.impl;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.IImageMemCache;

public class SPhenixMemCache implements IImageMemCache  {

	@Override
	public void get(String url, IGotDrawable o) { 
	   
	}

	@Override
	public void set(String url, BitmapDrawable drawable) {
	}

	@Override
	public void clear(String cacheKey) {
	}

	@Override
	public String report() {
		return null;
	}

	
}

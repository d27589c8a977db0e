/*
 * Combines Handler.Callback and ImageListener with group progress, naming, priority, state, start,
 * cancel, destroy and drawable release operations.
 */
package com.taobao.ecoupon.imagepool;

import android.os.Handler;

import unnamed.DownloadTask;

public interface ImageGroup
extends Handler.Callback, ImageListener {
	
	void onProgress(int percentage, String url, int size);
	
	DownloadTask releaseDrawables();
	
	String getName();
	
	int getPriority();
	
	void start();
	
	void setState(int state);
	
	int destroy();
	
	void cancel();
	
	int isProgressEnabled();
}

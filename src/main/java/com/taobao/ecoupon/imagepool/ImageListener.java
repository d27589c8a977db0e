package com.taobao.ecoupon.imagepool;

public interface ImageListener {

	/**
	 * notify ImageListener caller the status of image download
	 */
	public void onImageFinished(int result, String fileName, int arg1);
	
	/**
	 * Progress callback that carries the percentage alongside the URL and tag.
	 */
	public void onImageProgress(String url, int arg0, int arg1, String tag, int percentage);
}

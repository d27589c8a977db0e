/*
 * Declares start, download with referer and a timeout in seconds, stop and release, plus a nested
 * result callback.
 */
package com.taobao.ecoupon.imagepool;

public interface IImageDownloader {

	public interface DownloadNotifier {
		
		public void onDownloaded(int result, byte []data, String url);
	}
	
	public void start();
	
	public void download(String url, String referer, int timeoutInSec);
	
	public void stop();
	
	public void release();
}

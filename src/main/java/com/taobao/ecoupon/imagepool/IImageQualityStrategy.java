/*
 * Declares a settable quality level and methods that pick, adjust or map image url strings.
 */
package com.taobao.ecoupon.imagepool;

public interface IImageQualityStrategy {

	public void setQuality(int i);

	public String selectUrl(String url, String[] thumbnailUrls);

	public String adjustUrl(String originalUrl);
	
	public String getThumbnailUrl(String imgUrl);
	
	public String getOriginalUrl(String imgUrl);
}

/*
 * Contract for mapping image URLs to cache keys, fallback URLs and resolved URLs, under a settable
 * quality level.
 */
package com.taobao.tao.imagepool;

public abstract interface IImageQualityStrategy
{
  public abstract String buildCacheKey(String url);

  public abstract String buildFallbackUrl(String url);

  public abstract String resolveUrl(String url);

  public abstract String resolveUrlWithOptions(String url, String[] options);

  public abstract void setQualityLevel(int level);
}

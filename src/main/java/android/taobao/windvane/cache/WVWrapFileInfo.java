/*
 * Extends WVFileInfo with an open stream and a size, and adds an expiry check that caps HTML
 * entries at 30 minutes. wrapperResponse decides how a WebView request is served. For HTML URLs it
 * always starts a background download and returns the cached entry if there is one. For other URLs
 * it returns a cache hit, or fetches synchronously through WVCacheManager.syncGetFromCache using
 * the WebView's handler. A null result means the caller should not serve the request from cache.
 */
package android.taobao.windvane.cache;

import android.taobao.windvane.connect.WVNetWorkProxy;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.util.CommonUtils;
import android.taobao.windvane.util.StorageMgr;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.InputStream;

public class WVWrapFileInfo extends WVFileInfo {
    public InputStream inputStream;
    public long size;
    private static String TAG = "WrapFileInfo";
    
    /**
     * HTML资源最大有效期为0.5h
     */
    private static final long MAX_AGE_FOR_HTML = 30 * 60 * 1000L;

    public WVWrapFileInfo() {

    }

    /**
     * 判断缓存是否过期，HTML文件除了判断缓存是否到期，还要判断缓存是否超过0.5小时
     * 
     * @return 是否过期
     */
    public boolean isExpired() {
        // 直接判断缓存是否过期
        long interval = expireTime - System.currentTimeMillis();
        // For example, an HTML entry with expireTime two hours ahead has an interval of 7,200,000
        // ms. That is more than MAX_AGE_FOR_HTML (1,800,000), so it counts as expired; the same
        // entry with a non-HTML mime type does not.
        if (interval < 0) {
            return true;
        }
        // html文件，有效时间不能超过0.5小时
        if (CommonUtils.isHtml(mimeType)) {
            if (interval > MAX_AGE_FOR_HTML) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wrap的方法，将WVFileInfo变为WVWrapFileInfo对象，以WVWrapFileInfo的方式返回
     * 
     * @param info
     *            要被warp的info
     * @return wrap以后的info，是一个WVWrapFileInfo
     */
    public static WVWrapFileInfo wrap(WVFileInfo info) {
        // A null input gives an empty object with default fields, never null.
        WVWrapFileInfo mInfo = new WVWrapFileInfo();
        if (info != null) {
            mInfo.etag = info.etag;
            mInfo.expireTime = info.expireTime;
            mInfo.lastModified = info.lastModified;
            mInfo.fileName = info.fileName;
            mInfo.mimeType = info.mimeType;
            mInfo.encoding = info.encoding;
        }

        return mInfo;
    }

    /**
     * 读取缓存文件, ret != null 成功，ret == null 失败
     * 
     * @param url
     *            缓存 key
     * @return ret
     */
    public static WVWrapFileInfo wrapperResponse(WebView view, String url, String pageUrl) {
        WVWrapFileInfo info = null;
        WVWrapFileInfo newInfo = null;
        info = WVCacheManager.getInstance().getFromCache(url);

        if (WVUrlUtil.isHtml(url)) {
            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "debuginfo Wrap response is html, check and update in background. url: " + url);
            }
            // Runs on every HTML request, hit or miss, with the cached info (which may be null).
            WVCacheManager.getInstance().downloadResource(url, info, pageUrl);
            if (info != null) {
                if (TaoLog.getLogStatus()) {
                    TaoLog.d(TAG, "debuginfo Wrap response is html, hit cache. url: " + url);
                }
                if (WVMonitorService.getPerformanceMonitor() != null) {
                	// A hit on the page itself is reported as a page status; any other HTML hit is
                	// reported as a resource.
                	if(url.equals(pageUrl)){
                		WVMonitorService.getPerformanceMonitor().didGetPageStatusCode(url, 200, 2, null, null);
                	}else{
                		WVMonitorService.getPerformanceMonitor().didGetResourceStatusCode(url, 200, 2, null, null);
                	}
                }
                // An HTML cache miss does not fetch synchronously; it falls through to return
                // null.
                return info;
            }
        } else { // 同步获取
            if (info != null) {
                if (TaoLog.getLogStatus()) {
                    TaoLog.d(TAG, "debuginfo Wrap response hit cache. url: " + url);
                }
                if (WVMonitorService.getPerformanceMonitor() != null) {
                    WVMonitorService.getPerformanceMonitor().didGetResourceStatusCode(url, 200, 2,
                            null, null);
                }
                
                if(WVNetWorkProxy.getInstance().getNetWorkProxy()!=null){
                	WVNetWorkProxy.getInstance().getNetWorkProxy().resetStat(url);
                }
               
                return info;
            }
            
            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "debuginfo Wrap response cache not exist or expired, sync from network. url: " + url);
            }
            // 文件不存在, 或者过期, 重新下载
            if (WVCacheManager.getInstance().isSDCard() && !StorageMgr.checkSDCard()) {
                // When the cache lives on the SD card and the card check fails, no synchronous
                // fetch is tried.
                return null;
            }
            // view must be a WVWebView, or this cast throws ClassCastException.
            newInfo = WVCacheManager.getInstance().syncGetFromCache(url, info, pageUrl, ((WVWebView) view).getWVHandler());
            // A result with an empty mime type is treated as a failure.
            if (newInfo != null && !TextUtils.isEmpty(newInfo.mimeType)) {
                return newInfo;
            }
        }
        return null;
    }


}

/*
 * Connects WebView callbacks to the hybrid container and an offline resource cache. onPageStarted
 * records the page URL and clears the appcache flag. shouldInterceptRequest then serves cacheable
 * URLs through one of two cache paths, using that URL as the referer, and sets the flag when a
 * .manifest is requested. onPageFinished runs the appcache check for that same URL. Navigation
 * goes through mail and phone handling and an optional UrlFilter, and SSL errors show a
 * confirmation dialog when an Activity is available. Each callback that casts the view requires it
 * to be a HybridWebView.
 */
package android.taobao.windvane.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.jsbridge.WVJsPatch;
import android.taobao.windvane.view.SslDialog;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.ResourceCacheManager;
import unnamed.CachedResource;
import unnamed.UrlFilter;
import unnamed.UsageMonitor;
import unnamed.StorageUtils;
import unnamed.DebugLog;
import unnamed.UrlUtils;
import unnamed.SslPositiveListener;
import unnamed.SslNegativeListener;

public class HybridWebViewClient extends WebViewClient {
	private static final String TAG = "HybridWebViewClient";
    protected UrlFilter filter = null;
    protected Application context = null;
    /**
     * Set only in the constructor and never cleared here. When true, wrapperResponse stops
     * fetching uncached or expired non-HTML resources from the network.
     */
    private boolean sdcardChanged = false; // sdcard有改变的标志位
	/**
	 * Chooses the cache path in shouldInterceptRequest: true uses wrapperResponse, false uses
	 * doubleDownResponse.
	 */
	private boolean enableTakeDownload = true;
	/**
	 * A per-page flag, set by any requested URL ending in ".manifest" and reset at the next
	 * onPageStarted.
	 */
	private boolean isAppcacheEnabled = false;
	/**
	 * Holds the URL of the page being loaded, passed as referer to the cache and used for the
	 * appcache check. It keeps the value from onPageStarted, so later callbacks use it even when
	 * their own url argument differs.
	 */
	private String currentUrl = null;

    public HybridWebViewClient(Context context) {
        // Keeping the application context rather than the passed one stops this client from
        // holding on to an Activity.
        this.context = (Application)context.getApplicationContext();
        
        boolean offlineEnabled =  ResourceCacheManager.getInstance().isOfflineEnabled();
        // Checked only at construction, so a card mounted later does not clear sdcardChanged for
        // this client.
        if(offlineEnabled && !StorageUtils.isSdcardMounted()) {
        	sdcardChanged = true; // sdcard如果有改变过
        }
	}
    
    @Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onPageStarted:"+url);
        }
        // 初始化相关值
        isAppcacheEnabled = false;
        // Recorded before this page's resource requests arrive, so shouldInterceptRequest can pass
        // it as referer.
        currentUrl = url;
        
        HybridWebView wView = (HybridWebView) view;
        wView.onMessage(400, null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onPageFinished:"+url);
        }

        HybridWebView wView = (HybridWebView) view;
        wView.onMessage(401, null);
        // Applies the WVJsPatch step for the finished URL after the container has been notified.
        WVJsPatch.getInstance().execute(view, url);
        
        if(isAppcacheEnabled) { // 文档加载完成后，调用判断appcache更新
        	// Uses currentUrl, the URL seen at page start, not this callback's url argument.
        	ResourceCacheManager.getInstance().checkAppcache(currentUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onReceivedError errorCode:" + errorCode + "; description:" + description +
                    "; failingUrl:" + failingUrl);
        }
        HybridWebView wView = (HybridWebView) view;
        wView.onMessage(402, failingUrl);

		if (errorCode != -2) { // 排除网络断开的情况
			if (ResourceCacheManager.getInstance().isEnabled()) {
				// 离线资源开启后，才记录error
				String version = "3.0.2";
				// Joins the fields with "|" into version, description and failing URL, for example
				// "3.0.2|timeout|" followed by the URL.
				String args = version + "|" + description + "|" + failingUrl;
				UsageMonitor.reportError(21042, String.valueOf(errorCode),
						null, args);
			}
		}
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "shouldOverrideUrlLoading:"+url);
        }

        // 发邮件或打电话
        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DebugLog.warn(TAG, "shouldOverrideUrlLoading: ActivityNotFoundException, url="+url);
            }
            // Returns true even when no activity handles the intent, so the WebView never tries to
            // load a mailto: or tel: URL itself.
            return true;
        }

        // 过滤 urlLoading
        try {
            if (filter != null) {
                // The filter's answer is final: when it returns normally, the load timestamp below
                // is not recorded.
                return filter.doFilter(url);
            }
        } catch (Exception e) {
            // A throwing filter is logged and treated like no filter, so execution continues to
            // the timestamp and the default false.
            DebugLog.warn(TAG, "shouldOverrideUrlLoading: doFilter error, "+e.getMessage());
        }

        // 记录加载时间戳
        if (view instanceof HybridWebView) {
            ((HybridWebView)view).setLoadTimestamp(System.currentTimeMillis());
        }
        // False lets the WebView load the URL itself.
        return false;
    }

	/**
	 * 统一拦截资源请求处理
	 * url以.manifest结尾时标记为appcache页面，onPageFinished后进行appcache的更新检测。
	 * 需要缓存的资源：enableTakeDownload为true时走wrapperResponse，否则走doubleDownResponse（离线资源）；
	 * 没有得到缓存响应时，走父类的默认逻辑。
	 */

    @Override
    @TargetApi(11)
    @SuppressWarnings({"deprecation"})
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "shouldInterceptRequest: start intercept, " + url);
        }
        
        // Once set, the flag stays true for the rest of the page, so onPageFinished runs the
        // appcache check.
        if(!isAppcacheEnabled && url.endsWith(".manifest")) {
        	isAppcacheEnabled = true;
        }
        
        WebResourceResponse response = null;
        if (ResourceCacheManager.getInstance().shouldCache(url)) {
			if (enableTakeDownload) { // appcache形式
				response = wrapperResponse(view, url, currentUrl);
			}
			else {  //离线资源
				response = doubleDownResponse(url, currentUrl);
			}
			// A null result from either path falls through to the default handling, so the WebView
			// loads the resource normally.
			if (response != null) return response;
        }
        return super.shouldInterceptRequest(view, url);
    }
	
	@TargetApi(11)
	@SuppressWarnings({"deprecation"})
	private WebResourceResponse doubleDownResponse(String url, String referer) {
		WebResourceResponse response = null;

		CachedResource resource = ResourceCacheManager.getInstance().getCachedResource(url);
		// This path never serves an expired entry. It counts as a miss.
		if (resource != null && !resource.isExpired()) { // 命中，直接用
			if (DebugLog.isDebug())
				DebugLog.info(TAG, "doubleDownResponse hit url. url: " + url);

			response =
					new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.data);
		} else { // 没有命中或过期缓存
			if (DebugLog.isDebug())
				DebugLog.info(TAG, "doubleDownResponse cache not exist or expired. url: " + url);
			// Passes the null or expired entry on to updateCache and still returns null, so this
			// request is served by the WebView's default loading.
			ResourceCacheManager.getInstance().updateCache(url, resource, referer);
		}
		return response;
	}

	@TargetApi(11)
	@SuppressWarnings({"deprecation"})
	private WebResourceResponse wrapperResponse(WebView view, String url, String referer) {
		WebResourceResponse response = null;

		CachedResource resource = ResourceCacheManager.getInstance().getCachedResource(url);
		// HTML is handled as stale-while-updating: updateCache is called every time, and any
		// cached copy, expired or not, is served now.
		if (UrlUtils.isHtml(url)) { // html在后台检查更新
			if (DebugLog.isDebug())
				DebugLog.info(TAG, "wrapperResponse is html, check and update in background. url: " + url);
			ResourceCacheManager.getInstance().updateCache(url, resource, referer);
			if (resource != null) {
				if (DebugLog.isDebug())
					DebugLog.info(TAG, "wrapperResponse is html, hit cache. url: " + url);
				response = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.data);
			}
		} else { // 其他资源，直接取缓存或从网络同步
			if (resource != null && !resource.isExpired()) { // 命中，直接用
				if (DebugLog.isDebug())
					DebugLog.info(TAG, "wrapperResponse hit cache. url: " + url);
				response = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.data);
			} else {
				if (DebugLog.isDebug())
					DebugLog.info(TAG, "wrapperResponse cache not exist or expired, sync from network. url: "
							+ url);
				// Returns null without fetching, so the WebView loads the resource itself.
				if(sdcardChanged) { // sdcard有变更时，不从网络同步
					return response;
				}
				// The fetch result is used directly, so the intercepted request waits for it. The
				// stale entry and the container's handler are passed along.
				resource = ResourceCacheManager.getInstance().fetchResource(url, resource, referer, ((HybridWebView)view).getWVHandler());
				// An empty MIME type yields no response. The null result then sends the request to
				// default loading.
				if (!TextUtils.isEmpty(resource.getMimeType())) {
					response =
							new WebResourceResponse(resource.getMimeType(), resource.getEncoding(),
									resource.data);
				}
			}
		}
		return response;
	}

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, final SslError error){
        DebugLog.error(TAG, "onReceivedSslError");

        // The root view's context decides whether a dialog can be shown, because a non-Activity
        // context cannot host one.
        Context viewContext = view.getRootView().getContext();
        // Dialog UI，先判断下view的context是否Activity
        if (viewContext instanceof Activity){
            Activity activity = (Activity)view.getRootView().getContext();
            String title = "警告";
            String msg = "您访问的网址的安全证书不受信任，是否继续?";
            // Each error replaces the dialog held in sslDialog. The handler goes to the dialog,
            // and both button listeners receive this client.
            sslDialog = new SslDialog(activity, title, msg, handler, view.getUrl());
            sslDialog.setPositiveButton(new SslPositiveListener(this));
            sslDialog.setNegativeButton(new SslNegativeListener(this));
            sslDialog.show();
        }else {
            // The default WebViewClient behaviour cancels the load.
            super.onReceivedSslError(view, handler, error);
        }
    }

    public SslDialog sslDialog;

    /**
     * Passing null turns URL filtering off.
     */
    public void setUrlFilter(UrlFilter filter) {
        this.filter = filter;
    }
    
	/**
	 * Read on each intercepted request, so a change applies to the next request that is
	 * intercepted.
	 */
	public void enableTakeDownload(boolean enbale) {
		enableTakeDownload = enbale;
	}
}

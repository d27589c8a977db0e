/*
 * Base activity for pages that show a web view. initWebView shows a progress dialog, starts
 * mTimerKiller, configures the WebView found by ID and loads the URL. Loading goes through
 * ecouponLoadUrl, which sends extra headers from getAdditionalHttpHeaders when there are any;
 * otherwise initWebView falls back to a plain loadUrl.
 */
package com.taobao.tongcheng.takeout.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.taobao.tongcheng.base.BaseActivity;

import java.util.Map;

import unnamed.BackKeyListener;
import unnamed.PageLoadedPictureListener;
import unnamed.PageWebViewClient;
import unnamed.ProgressDismissTask;
import unnamed.UrlHelper;

@SuppressWarnings("deprecation")
public class WebViewActivity extends BaseActivity {
    
    public ProgressDialog mProgressDialog;

    private static final int MS_PER_SECOND = 1000;

    private static final int WAIT_SECONDS = 20;
    
    /**
     * 关闭加载进度框的任务
     */
    public AsyncTask<Void, Void, Void> mTimerKiller = new ProgressDismissTask(this);
    
    @SuppressLint("SetJavaScriptEnabled")
    protected android.webkit.WebView initWebView(int viewID, String url) {
        mProgressDialog = ProgressDialog.show(WebViewActivity.this, null, "WebView");
        mTimerKiller.execute(null, null);

        WebView webView = null;
        // If no view has this ID, nothing is configured and null is returned, though the dialog
        // has already been shown.
        if ((webView = (WebView) findViewById(viewID)) != null) {
        	webView.setOnKeyListener(new BackKeyListener(this));
            webView.setWebViewClient(new PageWebViewClient(this));
            webView.setPictureListener(new PageLoadedPictureListener(this));
            // 启用WebView对js的支持
            webView.getSettings().setJavaScriptEnabled(true);
            if (!ecouponLoadUrl(webView, url)) {
                webView.loadUrl(url);
            }

            // 设置支持放大缩小
            webView.getSettings().setBuiltInZoomControls(true);
        }
        return webView;
    }

    /**
     * 带附加请求头加载url，没有附加请求头时返回false
     */
    public Boolean ecouponLoadUrl(WebView webView, String url) {
        Map<String, String> headers = getAdditionalHttpHeaders(url);
        // A null map and an empty map both count as no headers and give false.
        if (headers != null && !headers.isEmpty()) {
            webView.loadUrl(url, headers);
            return true;
        }
        return false;
    }
    
    public boolean onLoadUrl(final String newUrl) {
       return false;
    }

    /**
     * Returns null on every path here, so initWebView loads without headers unless a subclass
     * override returns a non-empty map.
     */
    protected Map<String, String> getAdditionalHttpHeaders(String newUrl) {
        if (TextUtils.isEmpty(newUrl)) {
            return null;
        }
        if (UrlHelper.isLocalUrl(newUrl)) {
        }
        return null;
    }

    /**
     * 设置标题的显示
     */
    public void setTitleShow(String title){
    }

    @Override
    protected String getPageName() {
        return "WapShow";
    }
}

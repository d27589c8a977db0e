/*
 * Fetches one resource URL on a background thread and hands the bytes, headers and shared
 * LockObject to a WebListenerEx. When the network proxy reports support for the URL, the proxy
 * ("Spdy") path is tried first. It falls back to plain HTTP when the proxy gives no response or a
 * status other than 200 or 304. Either path fills a ResponseData. run() reports timing and status
 * to the performance monitor, then calls the listener while holding a lock shared by every
 * downloader. A failed HTTP request sets lock.result to -1 before the listener is called, so
 * streams waiting on that lock see the failure.
 */
package android.taobao.windvane.cache;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.connect.HttpConnector;
import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.connect.HttpResponse;
import android.taobao.windvane.connect.IResponse;
import android.taobao.windvane.connect.WVNetWorkProxy;
import android.taobao.windvane.connect.WebListenerEx;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.monitor.WVPerformanceMonitorInterface;
import android.taobao.windvane.thread.LockObject;
import android.taobao.windvane.util.TaoLog;

import java.util.Map;

/**
 * 下载器
 */
public class WVResDownloader implements Runnable {

    private String url;
    private WebListenerEx listener;
    private LockObject lock;
    private Map<String, String> httpHeaders;

    private static String TAG = WVResDownloader.class.getSimpleName();
    /**
     * Static, so listener callbacks from all downloader instances run one at a time.
     */
    private static Object slock = new Object();


    public WVResDownloader(String resUrl, Map<String, String> httpHeaders, WebListenerEx listener, LockObject lock, String pageUrl) {

        this.listener = listener;
        this.url = resUrl;
        this.httpHeaders = httpHeaders;
        this.lock = lock;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        String networkType="";
        
        ResponseData resData = new ResponseData();
        if(WVNetWorkProxy.getInstance().getNetWorkProxy()!=null && WVNetWorkProxy.getInstance().getNetWorkProxy().isSupportSpdy(GlobalConfig.context, url)){
        	resData = requestBySpdy(url);
        }else{
        	resData = requestByHttp(url);
        }
        long endTime = System.currentTimeMillis();
        long costTime=endTime-startTime;
        //statistical code
        if(WVMonitorService.getPerformanceMonitor()!=null){
        	WVMonitorService.getPerformanceMonitor().didResourceStartLoadAtTime(url, startTime);
        	WVMonitorService.getPerformanceMonitor().didResourceFinishLoadAtTime(url, endTime);
        	// The resource type is passed as 1 here, while cache hits in
        	// WVURLCacheDefault.getCache report 2.
        	WVMonitorService.getPerformanceMonitor().didGetResourceStatusCode(url, resData.statusCode, 1, resData.headers, resData.netStat);
        }
        
        synchronized (slock) {
            if (listener != null) {
                // On failure resData.data is null, and headers are also null when HTTP returned no
                // response at all.
                listener.callback(resData.data, resData.headers, 1, lock);
            }
        }

        // Clearing the listener means a second run() still does the network work but makes no
        // second callback.
        this.listener = null;
        // isHttp is false only when the proxy path returned 200 or 304; any fallback produces a
        // fresh ResponseData whose isHttp is true.
        networkType = resData.isHttp ? "Http" : "Spdy";
        if(TaoLog.getLogStatus()){
        	TaoLog.d(TAG, "NetWorkType: "+networkType+"   url ："+url +"   cost time: "+costTime);
        }
        
    }
    
    /**
     * The defaults mark "no response": statusCode stays -1 and data stays null unless a request
     * succeeds.
     */
    class ResponseData{    	
    	byte[] data= null;
    	int statusCode = -1;
        Map<String, String> headers = null;
    	WVPerformanceMonitorInterface.NetStat netStat=null;
    	boolean isHttp=true;
    }

    private ResponseData requestByHttp(String url) {
    	ResponseData resdata = new ResponseData();
        HttpRequest request = new HttpRequest(url);
        request.setHeaders(httpHeaders);
        request.setRedirect(true);
        HttpResponse result = new HttpConnector().syncConnect(request);

        if (result != null) {
        	resdata.headers = result.getHeaders();
            // If syncConnect returns null, headers stay null and statusCode stays -1, so the else
            // branch below handles it.
            resdata.headers.put("url", url);
            resdata.statusCode = result.getHttpCode();
        }

        // A 304 counts as success just like 200; the data is whatever the response holds.
        if (resdata.statusCode == 200 || resdata.statusCode == 304) {
        	resdata.headers.put("response-code", String.valueOf(resdata.statusCode));
            resdata.data = result.getData();
        } else {
            if (lock != null) {
                // Marks the shared lock as failed; WVCacheWrapperStream reads this result and
                // returns -1.
                lock.result = -1;
            }
            TaoLog.d(TAG, "http error url : " + url + "httpCode:"
                    + resdata.statusCode + "\n Header:" + resdata.headers);
        }

        return resdata;
    }
    
    private ResponseData requestBySpdy(String url) {
    	ResponseData resdata = new ResponseData();
        IResponse iResponse = WVNetWorkProxy.getInstance().getNetWorkProxy().getWebResourceResponse(GlobalConfig.context,
                url, httpHeaders, true, false, 1);
        if(iResponse!=null){
            resdata.statusCode = iResponse.getStatusCode();
            resdata.headers = iResponse.getHeadersMap();
            resdata.headers.put("url", url);

            // Any other status drops the proxy result entirely and retries the same URL over HTTP.
            if (resdata.statusCode == 200 || resdata.statusCode == 304) {
            	resdata.headers.put("response-code", String.valueOf(resdata.statusCode));
                resdata.data = iResponse.getData();
                resdata.netStat=iResponse.mNetstat;
                resdata.isHttp=false;
            } else {
                //spdy访问失败，尝试用http
                resdata = requestByHttp(url);
            }
        }else{
            //spdy访问异常，尝试用http
            resdata = requestByHttp(url);
        }
        return resdata;
    }

}

// Stand-in for the WindVane SDK's base web view: a real android.webkit.WebView with JavaScript on,
// a main-thread handler that receives the page messages (400 started, 401 finished, 402 error)
// and the time of the last load.
package android.taobao.windvane.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.util.TaoLog;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HybridWebView extends WebView {

    public static final int MSG_PAGE_STARTED = 400;
    public static final int MSG_PAGE_FINISHED = 401;
    public static final int MSG_PAGE_ERROR = 402;

    public Handler mHandler;
    private long loadTimestamp;

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return HybridWebView.this.handleMessage(msg);
            }
        });
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Handles a message sent to getWVHandler(); subclasses add their own. */
    protected boolean handleMessage(Message msg) {
        TaoLog.d("HybridWebView", "message " + msg.what + " " + msg.obj);
        return true;
    }

    public Handler getWVHandler() {
        return mHandler;
    }

    public void onMessage(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    public void setLoadTimestamp(long timestamp) {
        this.loadTimestamp = timestamp;
    }

    public long getLoadTimestamp() {
        return loadTimestamp;
    }
}

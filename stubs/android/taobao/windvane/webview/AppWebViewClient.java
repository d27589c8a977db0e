// Stand-in for the WindVane SDK's web view client for offline app pages: keeps navigation inside the
// web view; pages come from what the activity loads.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AppWebViewClient extends WebViewClient {

    protected final Context context;

    public AppWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

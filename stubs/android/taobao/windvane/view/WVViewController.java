// Stand-in for the WindVane SDK's page container view: a FrameLayout holding one HybridWebView.
package android.taobao.windvane.view;

import android.content.Context;
import android.taobao.windvane.webview.HybridWebView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WVViewController extends FrameLayout {

    private final HybridWebView webView;

    public WVViewController(Context context) {
        super(context);
        webView = new HybridWebView(context);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public HybridWebView getWebview() {
        return webView;
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }
}

package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.taobao.tongcheng.takeout.activity.WebViewActivity;

/**
 * Back key on the web view goes back in the page history while there is one. Otherwise the key is
 * left to the activity, which closes.
 */
public class BackKeyListener implements View.OnKeyListener {

    final WebViewActivity activity;

    public BackKeyListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && v instanceof WebView) {
            WebView webView = (WebView) v;
            if (webView.canGoBack()) {
                // Both the down and the up event are consumed, but only the down one navigates.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    webView.goBack();
                }
                return true;
            }
        }
        return false;
    }
}

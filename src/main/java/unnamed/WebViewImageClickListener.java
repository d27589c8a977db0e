/*
 * Handles a tap in the web view's image popup menu. If the tapped view's tag equals the first menu
 * tag, ImageTool saves the image at mImageUrl to DCIM, reporting through the web view's handler.
 */
package unnamed;

import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;

public class WebViewImageClickListener implements View.OnClickListener {

    final WVWebView webView;

    public WebViewImageClickListener(WVWebView webView) {
        this.webView = webView;
    }

    @Override   
    public void onClick(View v) {
        if (webView.mPopupMenuTags != null && webView.mPopupMenuTags.length > 0) {
            if (webView.mPopupMenuTags[0].equals(v.getTag())) {
                ImageTool.saveImageToDCIM(webView.context.getApplicationContext(), webView.mImageUrl, webView.mHandler);
            }
        }
        // Hides the popup whether or not a save started, including when there are no menu tags.
        webView.mPopupController.hide();
    }
}

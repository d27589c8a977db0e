package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.tongcheng.takeout.activity.WebViewActivity;

/**
 * Keeps links inside the activity's WebView and shows the page title when a page is loaded.
 */
public class PageWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    public PageWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The activity may take the url itself; otherwise it is loaded here, with the extra
        // headers when the activity supplies any.
        if (!activity.onLoadUrl(url) && !activity.ecouponLoadUrl(view, url)) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss();
        }
        activity.setTitleShow(view.getTitle());
    }
}

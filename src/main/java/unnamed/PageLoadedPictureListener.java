/*
 * Dismisses the activity's progress dialog each time the WebView reports a new picture.
 */
package unnamed;

import android.graphics.Picture;
import android.webkit.WebView;

import com.taobao.tongcheng.takeout.activity.WebViewActivity;

/**
 * Closes the loading dialog once the page has drawn.
 */
@SuppressWarnings("deprecation")
public class PageLoadedPictureListener implements WebView.PictureListener {

    final WebViewActivity activity;

    public PageLoadedPictureListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
        // This runs on every redraw, so the isShowing check turns repeats after the first
        // dismissal into no-ops. The null check covers an activity that has no dialog.
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss();
        }
    }
}

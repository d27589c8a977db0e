package unnamed;

import android.os.AsyncTask;

import com.taobao.tongcheng.takeout.activity.WebViewActivity;

/**
 * Closes the WebView loading dialog after 20 seconds if the page has not closed it by then.
 */
public class ProgressDismissTask extends AsyncTask<Void, Void, Void> {

    /** Same wait as WebViewActivity.WAIT_SECONDS x MS_PER_SECOND. */
    private static final long WAIT_MILLIS = 20 * 1000L;

    final WebViewActivity activity;

    public ProgressDismissTask(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(WAIT_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss();
        }
    }
}

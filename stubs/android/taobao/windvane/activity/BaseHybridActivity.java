// Stand-in for the WindVane SDK's hybrid page activity: creates the page container (mViewController)
// in onCreate and destroys its web view in onDestroy.
package android.taobao.windvane.activity;

import android.app.Activity;
import android.os.Bundle;
import android.taobao.windvane.view.WVViewController;

public class BaseHybridActivity extends Activity {

    protected WVViewController mViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewController = new WVViewController(this);
    }

    @Override
    protected void onDestroy() {
        if (mViewController != null) {
            mViewController.destroy();
            mViewController = null;
        }
        super.onDestroy();
    }
}

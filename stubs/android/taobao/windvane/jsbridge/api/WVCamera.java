// Stand-in for the WindVane SDK's "WVCamera" JS bridge plugin: created and destroyed by WVApiManager, no calls of its own.
package android.taobao.windvane.jsbridge.api;

import android.app.Activity;

public class WVCamera extends WVApiPlugin {

    protected Activity mActivity;

    public WVCamera(Activity activity) {
        super(2); // medium security level
        mActivity = activity;
    }

    @Override
    public void destroy() {
        mActivity = null;
    }
}

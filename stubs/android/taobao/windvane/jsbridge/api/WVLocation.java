// Stand-in for the WindVane SDK's "WVLocation" JS bridge plugin: created and destroyed by WVApiManager, no calls of its own.
package android.taobao.windvane.jsbridge.api;

import android.content.Context;

public class WVLocation extends WVApiPlugin {

    protected Context mContext;

    public WVLocation(Context context) {
        super(0); // default security level
        mContext = context;
    }

    @Override
    public void destroy() {
        mContext = null;
    }
}

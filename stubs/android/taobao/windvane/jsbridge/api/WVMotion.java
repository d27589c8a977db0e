// Stand-in for the WindVane SDK's "WVMotion" JS bridge plugin: created and destroyed by WVApiManager, no calls of its own.
package android.taobao.windvane.jsbridge.api;

import android.content.Context;

public class WVMotion extends WVApiPlugin {

    protected Context mContext;

    public WVMotion(Context context) {
        super(0); // default security level
        mContext = context;
    }

    @Override
    public void destroy() {
        mContext = null;
    }
}

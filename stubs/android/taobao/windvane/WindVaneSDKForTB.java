// Stand-in for the WindVane SDK's app initialiser: stores the context and app parameters and sets up
// the URL cache under the given root folder.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDKForTB {

    private WindVaneSDKForTB() {
    }

    public static void init(Context context, String rootDir, int cacheMode, WVAppParams params) {
        if (context != null) {
            GlobalConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        GlobalConfig.appParams = params;
        WindVaneSDK.initURLCache(context, rootDir, cacheMode);
    }
}

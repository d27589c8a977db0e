// Stand-in for the WindVane SDK's entry point: log switch, environment and URL cache set-up; the
// values are stored in GlobalConfig / TaoLog / WVCacheManager.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.util.TaoLog;

public class WindVaneSDK {

    private WindVaneSDK() {
    }

    public static void openLog(boolean open) {
        TaoLog.setLogSwitcher(open);
    }

    public static void setEnvMode(EnvEnum env) {
        if (env != null) {
            GlobalConfig.env = env;
        }
    }

    public static void initURLCache(Context context, String cacheDir, int mode) {
        if (context != null && GlobalConfig.context == null) {
            GlobalConfig.context = context.getApplicationContext();
        }
        WVCacheManager.getInstance().init(context, cacheDir, mode);
    }
}

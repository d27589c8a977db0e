// Stand-in for the WindVane SDK's config helper: decides whether a stored config is due for an update
// from the time stored under "<prefix>wv-time" (30 minutes at start-up, 6 hours otherwise, or a time
// in the future).
package android.taobao.windvane.config;

import android.taobao.windvane.util.ConfigStorage;

public class WVConfigUtils {

    static final long BOOT_INTERVAL = 30 * 60 * 1000L;
    static final long INTERVAL = 6 * 60 * 60 * 1000L;

    private WVConfigUtils() {
    }

    public static boolean isNeedUpdate(boolean bootUpdate, String spName, String keyPrefix) {
        long oldTime = ConfigStorage.getLongVal(spName, keyPrefix + "wv-time");
        long diff = System.currentTimeMillis() - oldTime;
        long interval = bootUpdate ? BOOT_INTERVAL : INTERVAL;
        return diff > interval || diff < 0;
    }
}

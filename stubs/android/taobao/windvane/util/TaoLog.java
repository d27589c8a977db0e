// Stand-in for the WindVane SDK's logger: android.util.Log behind an on/off switch (off until
// WindVaneSDK.openLog(true)).
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {

    private static volatile boolean enabled;

    private TaoLog() {
    }

    public static void setLogSwitcher(boolean on) {
        enabled = on;
    }

    public static boolean getLogStatus() {
        return enabled;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

// Stand-in for the Taobao SDK's log helper (android.taobao.util): writes to android.util.Log.
package android.taobao.util;

import android.util.Log;

public class TaoLog {
    private TaoLog() {
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

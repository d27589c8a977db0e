// Stand-in for the device-security SDK's logger: android.util.Log under the tag "DeviceSecurity".
package com.taobao.dp.util;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "DeviceSecurity";

    private LogUtil() {
    }

    public static void debug(String name, String msg) {
        Log.d(TAG, name + ": " + msg);
    }

    public static void error(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}

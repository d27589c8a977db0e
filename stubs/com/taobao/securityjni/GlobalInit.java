// Stand-in for the device-security SDK's global set-up: no native library, no keys; the calls are
// only logged.
package com.taobao.securityjni;

import android.content.Context;
import android.util.Log;

public class GlobalInit {
    private static final String TAG = "securityjni";

    private GlobalInit() {
    }

    public static void GlobalSecurityInitAsyncSo(Context context) {
        Log.d(TAG, "GlobalSecurityInitAsyncSo");
    }

    public static void SetGlobalAppKey(String appKey) {
        Log.d(TAG, "SetGlobalAppKey");
    }

    public static void setEnableOutPutExpInfo(boolean enable) {
        Log.d(TAG, "setEnableOutPutExpInfo " + enable);
    }
}

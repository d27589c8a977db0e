// Stand-in for the device-security SDK's domain registry: the names are only logged.
package com.taobao.securityjni;

import android.util.Log;

import java.util.Arrays;

public class DnameManager {
    private DnameManager() {
    }

    public static void RegisterName(String[] names) {
        Log.d("securityjni", "RegisterName " + Arrays.toString(names));
    }
}

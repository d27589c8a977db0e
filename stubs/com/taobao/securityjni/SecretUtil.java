// Stand-in for the device-security SDK's signing helper. It holds no keys and signs nothing:
// getLoginTopToken gives no token (null).
package com.taobao.securityjni;

import android.content.Context;
import android.util.Log;

import com.taobao.securityjni.tools.DataContext;

public class SecretUtil {
    public SecretUtil(Context context) {
    }

    public String getLoginTopToken(String userName, String timestamp, DataContext data) {
        Log.d("securityjni", "getLoginTopToken: no signing in the stand-in");
        return null;
    }
}

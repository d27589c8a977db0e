// Stand-in for the device-security SDK's token store: the token kept in the app's SharedPreferences.
package com.taobao.dp.service;

import android.content.Context;
import android.content.SharedPreferences;

public final class TokenStore {

    static final String PREFS = "device_security";
    static final String KEY_TOKEN = "token";

    private TokenStore() {
    }

    public static String loadToken(Context context) {
        if (context == null) {
            return null;
        }
        return prefs(context).getString(KEY_TOKEN, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

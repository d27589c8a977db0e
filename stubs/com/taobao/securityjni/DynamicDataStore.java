// Stand-in for the device-security SDK's protected key/value store: values are kept in plain
// text in the SharedPreferences file "security_dynamic_data_store", so putString/getString
// round-trip (nothing is encrypted).
package com.taobao.securityjni;

import android.content.Context;
import android.content.SharedPreferences;

public class DynamicDataStore {
    private final SharedPreferences prefs;

    public DynamicDataStore(Context context) {
        prefs = context.getSharedPreferences("security_dynamic_data_store", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }
}

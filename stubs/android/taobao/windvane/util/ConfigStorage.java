// Stand-in for the WindVane SDK's key-value store: SharedPreferences named after the store, on
// GlobalConfig.context; in memory while no context is set.
package android.taobao.windvane.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.config.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigStorage {

    private static final Map<String, Object> memory = new HashMap<String, Object>();

    private ConfigStorage() {
    }

    private static SharedPreferences prefs(String spName) {
        Context context = GlobalConfig.context;
        return context == null ? null : context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getStringVal(String spName, String key) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            return sp.getString(key, "");
        }
        synchronized (memory) {
            Object v = memory.get(spName + "/" + key);
            return v instanceof String ? (String) v : "";
        }
    }

    public static void putStringVal(String spName, String key, String value) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            sp.edit().putString(key, value).commit();
            return;
        }
        synchronized (memory) {
            memory.put(spName + "/" + key, value);
        }
    }

    public static long getLongVal(String spName, String key) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            return sp.getLong(key, 0L);
        }
        synchronized (memory) {
            Object v = memory.get(spName + "/" + key);
            return v instanceof Long ? (Long) v : 0L;
        }
    }

    public static void putLongVal(String spName, String key, long value) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            sp.edit().putLong(key, value).commit();
            return;
        }
        synchronized (memory) {
            memory.put(spName + "/" + key, value);
        }
    }
}

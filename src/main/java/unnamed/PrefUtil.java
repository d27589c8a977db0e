/*
 * Wraps one private SharedPreferences file with boolean and string getters and setters. The file
 * is fetched anew from the application on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tongcheng.GlobalConfig;

/**
 * The app's own settings (voice, quiet hours, intro shown, remote switches, counters), kept in
 * one SharedPreferences file.
 */
public class PrefUtil {

    private static final String PREF_NAME = "tongcheng_settings";

    public static SharedPreferences getPreferences() {
        return GlobalConfig.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but the new value is seen at once by the next
        // get.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // A key that was never written gives null.
        return getPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}

// Stand-in for the remote-switch (config center) SDK. Nothing is fetched: a value comes from the
// SharedPreferences file "wswitch_config" under the key "<group>.<key>", and otherwise the
// default the caller passes. Observers are kept (java.util.Observable) and are told once the
// config groups are "loaded", i.e. when init(appKey, ...) is called with group names.
package com.taobao.wswitch.api.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.Observable;

public class ConfigContainerAdapter extends Observable {
    public static final String PREFS_NAME = "wswitch_config";
    private static final String TAG = "ConfigContainer";
    private static final ConfigContainerAdapter INSTANCE = new ConfigContainerAdapter();

    private Context context;

    private ConfigContainerAdapter() {
    }

    public static ConfigContainerAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public void init(String appKey, String deviceId, String appVersion, boolean verbose, String[] groups) {
        Log.d(TAG, "init groups=" + Arrays.toString(groups) + " appVersion=" + appVersion);
        if (groups != null && groups.length > 0) {
            setChanged();
            notifyObservers(groups);
        }
    }

    public String getConfig(String appKey, String group, String key, String defaultValue) {
        Context ctx;
        synchronized (this) {
            ctx = context;
        }
        if (ctx == null) {
            return defaultValue;
        }
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(group + "." + key, defaultValue);
    }
}

// Stand-in for the push SDK's registration API. No push server is contacted. register() makes a
// registration id (a random UUID) and keeps it, with the app key, mode and bound user, in the
// SharedPreferences file "agoo_register"; it then starts the app's "<package>.TaobaoIntentService"
// with the COMMAND_REGISTERED intent the real service would get (unregister() likewise with
// COMMAND_UNREGISTERED). bindUser/unBindUser record or clear the bound user and answer the
// callback at once; binding before registration fails.
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.android.agoo.client.Mode;

import java.util.UUID;

public class TaobaoRegister {
    public static final String PREFS_NAME = "agoo_register";
    private static final String TAG = "TaobaoRegister";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_TTID = "ttid";
    private static final String KEY_MODE = "mode";
    private static final String KEY_BOUND_USER = "bound_user";

    private TaobaoRegister() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setAgooMode(Context context, Mode mode) {
        prefs(context).edit().putString(KEY_MODE, mode == null ? null : mode.name()).commit();
    }

    public static void setDebug(Context context, boolean debug, boolean logToFile) {
        Log.d(TAG, "setDebug " + debug);
    }

    public static synchronized void register(Context context, String appKey, String ttid) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(KEY_REGISTRATION_ID, id).putString(KEY_APP_KEY, appKey).putString(KEY_TTID, ttid).commit();
        deliver(context, TaobaoNotificationBaseIntentService.COMMAND_REGISTERED, id);
    }

    public static synchronized void unregister(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        prefs.edit().remove(KEY_REGISTRATION_ID).remove(KEY_BOUND_USER).commit();
        if (id != null) {
            deliver(context, TaobaoNotificationBaseIntentService.COMMAND_UNREGISTERED, id);
        }
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context) != null;
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, null);
    }

    public static void bindUser(Context context, String userSid, IBindUser callback) {
        if (!isRegistered(context)) {
            if (callback != null) {
                callback.onFailure("NOT_REGISTERED", "device is not registered");
            }
            return;
        }
        prefs(context).edit().putString(KEY_BOUND_USER, userSid).commit();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void unBindUser(Context context, IBindUser callback) {
        prefs(context).edit().remove(KEY_BOUND_USER).commit();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void deliver(Context context, String command, String registrationId) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".TaobaoIntentService");
        intent.putExtra(TaobaoNotificationBaseIntentService.EXTRA_COMMAND, command);
        intent.putExtra(TaobaoNotificationBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "could not start " + intent.getComponent(), e);
        }
    }
}

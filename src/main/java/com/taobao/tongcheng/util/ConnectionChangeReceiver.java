/*
 * On each connectivity broadcast, asks apnUriGetter for APN URIs and applies the first proxy host
 * and port NetworkChecker finds.
 */
package com.taobao.tongcheng.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

import unnamed.NetworkChecker;

/**
 * 注册receiver后需要在manifest中声明
 * <p/>
 * <receiver android:name="com.taobao.tongcheng.util.ConnectionChangeReceiver">
 * <intent-filter>
 * <action android:name="android.net.conn.CONNECTIVITY_CHANGE" />
 * </intent-filter>
 * </receiver>
 */
@Deprecated
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private ApnUriGetter apnUriGetter;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a getter there are no URIs to query, so the broadcast is ignored.
        if (apnUriGetter == null) {
            return;
        }
        Uri[] apnUris = apnUriGetter.getApnUris();

        HashMap<String, String> apnProxy = null;
        // Null URIs are skipped, and the loop stops at the first non-null proxy map, so later URIs
        // are not queried.
        for (int i = 0; i < apnUris.length; ++i) {
            if (apnUris[i] != null) {
                apnProxy = NetworkChecker.getApnProxy(context, apnUris[i]);
            }
            if (apnProxy != null) {
                NetworkChecker.setProxy(apnProxy.get("host"), apnProxy.get("port"));
                break;
            }
        }
    }
}

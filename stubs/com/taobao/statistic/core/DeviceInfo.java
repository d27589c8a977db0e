// Stand-in for the usage-tracking SDK's device lookup. The udid is a random UUID made on first
// use and kept in the SharedPreferences file "tbs_device", so it stays the same across runs;
// IMEI and IMSI are not read and come back as empty strings.
package com.taobao.statistic.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {
    private static Device device;

    private DeviceInfo() {
    }

    public static synchronized Device getDevice(Context context) {
        if (device == null) {
            SharedPreferences prefs = context.getSharedPreferences("tbs_device", Context.MODE_PRIVATE);
            String udid = prefs.getString("udid", null);
            if (udid == null) {
                udid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("udid", udid).commit();
            }
            device = new Device(udid, "", "");
        }
        return device;
    }
}

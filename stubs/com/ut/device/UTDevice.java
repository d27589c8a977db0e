// Stand-in for the usage-tracking SDK's device id: the same udid as the tracking stand-in keeps
// (com.taobao.statistic.core.DeviceInfo), so one device has one id.
package com.ut.device;

import android.content.Context;

import com.taobao.statistic.core.DeviceInfo;

public class UTDevice {

    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        return DeviceInfo.getDevice(context).getUdid();
    }
}

// Stand-in for the usage-tracking SDK's device record: ids only, no hardware ids are read.
package com.taobao.statistic.core;

public class Device {
    private final String udid;
    private final String imei;
    private final String imsi;

    Device(String udid, String imei, String imsi) {
        this.udid = udid;
        this.imei = imei;
        this.imsi = imsi;
    }

    public String getUdid() {
        return udid;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }
}

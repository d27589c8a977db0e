package com.taobao.tongcheng.check.database;

/**
 * App-wide state of the cashier order list: the row id of the newest order stored on the device.
 */
public class TongChengData {

    private static TongChengData sInstance;

    private volatile long pushId;

    public static synchronized TongChengData getInstance() {
        if (sInstance == null) {
            sInstance = new TongChengData();
        }
        return sInstance;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }
}

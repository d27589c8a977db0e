/*
 * Process-wide front end for USB printing. It converts a template string or bitmap to printer
 * bytes with CmdParser and broadcasts them to UsbConnectorService. It reports the printer as
 * connected whenever that service is running. Nothing is written to the device here; delivery
 * depends on the service's receiver being registered.
 */
package com.taobao.tongcheng.printer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import unnamed.LogUtils;

public class UsbPrinter {
    private static final String TAG = "UsbPrinter";
    private static UsbPrinter mInstance = null;
    private static final Object mInstanceSync = new Object();
    private Context mContext;

    /**
     * The first caller's Context is kept for the life of the instance, and contexts passed later
     * are ignored.
     */
    public static UsbPrinter getInstance(Context context) {
        synchronized (mInstanceSync) {
            if (mInstance == null) {
                mInstance = new UsbPrinter(context);
            }
            return mInstance;
        }
    }

    private UsbPrinter(Context mContext) {
        this.mContext = mContext;
    }

    // the printer counts as connected while UsbConnectorService is running
    public boolean isConnected() {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the match does not depend on a list
        // limit.
        List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(Integer.MAX_VALUE);
        if (!CollectionUtils.isEmpty(mServiceList)) {
            for (int i = 0; i < mServiceList.size(); i++) {
                if (mServiceList.get(i).service.getClassName().equals(UsbConnectorService.class.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private void sendData(byte[] content) {
        LogUtils.d(TAG, "usb print data: " + Arrays.toString(content));
        Intent intent = new Intent();
        intent.setAction(UsbConnectorService.ACTION_PRINTE);
        intent.putExtra("data", content);
        // No result comes back to the caller. A write error shows up only through the service's
        // STATE_OFFLINE broadcast.
        mContext.sendBroadcast(intent);
    }

    public void write(String print) {
        final byte[] content = CmdParser.parseText(print);
        sendData(content);
    }

    public void write(Bitmap bitmap, int width, int align) {
        final byte[] content = CmdParser.parseBitmap(bitmap, width, align);
        sendData(content);
    }

}

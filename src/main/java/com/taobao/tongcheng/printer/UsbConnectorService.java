/*
 * Background service that owns the USB printer connection. On creation it registers a receiver for
 * print requests and device detachment, then asks UsbConnectorFactory to connect. A successful
 * connection is stored, announced by an ACTION_CONNECT_STATUS broadcast with STATE_CONNECTED, and
 * opened by writing ESC_AT. Print requests arrive as ACTION_PRINTE broadcasts carrying bytes under
 * "data", which are written to the connector. A connection error, write failure or detachment
 * broadcasts STATE_OFFLINE and stops the service, so whether the service is running reflects the
 * connection state that UsbPrinter checks.
 */
package com.taobao.tongcheng.printer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.IBinder;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.util.MessageUtils;

import java.io.IOException;

import unnamed.LogUtils;

public class UsbConnectorService extends Service {

    private static final String TAG = UsbConnectorService.class.getName();

    /**
     * Print jobs are sent with this action, and connection changes are announced under KEY_STATUS
     * on ACTION_CONNECT_STATUS.
     */
    public static final String ACTION_PRINTE = "com.taobao.zg.usb.print";
    public static final String ACTION_CONNECT_STATUS = "com.taobao.zg.usb.connect.status";

    public static final int STATE_OFFLINE = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_READY = 3;
    public static final int STATE_NOT_READY = 4;
    public static final String KEY_STATUS = "status";

    private UsbConnector usbConnector;
    private UsbConnectorFactory usbConnectorFactory;

    private BroadcastReceiver broadcastReceiver;
    public static byte[] ESC_AT = new byte[]{0x1b, 0x40};

    private int state = -1;

    public int getState() {
        return this.state;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initData runs first, so the receiver is in place before any connection exists. Requests
        // that arrive before onSuccess find usbConnector null and are skipped.
        this.initData();
        this.connectPrinter();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Unregisters both this receiver and the factory's permission receiver. The connector
     * reference is just released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            UsbConnectorService.this.unregisterReceiver(broadcastReceiver);
        }
        if (usbConnector != null) {
            usbConnector = null;
        }
        if (usbConnectorFactory != null) {
            usbConnectorFactory.onDestroy();
        }
    }

    private void initData() {

        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_PRINTE.equals(action)) {
                    // The bytes come from UsbPrinter.write, already converted by CmdParser.
                    byte[] printBt = intent.getByteArrayExtra("data");
                    try {
                        if (usbConnector != null) {
                            usbConnector.write(printBt);
                        }
                    } catch (IOException e) {
                        LogUtils.e(TAG, e.getMessage());
                        showUsbError();
                        disconnectAndStop();
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    MessageUtils.showMessage(R.string.print_usb_disconnect);
                    disconnectAndStop();
                }
            }
        };

        // 注册打印机广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PRINTE);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // From API 33 on, the overload with RECEIVER_NOT_EXPORTED is used, so other apps cannot
        // deliver to this receiver. System broadcasts such as device detachment still arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            UsbConnectorService.this.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            UsbConnectorService.this.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * A UsbConnectorException from the factory constructor means there is no USB service, and it
     * is handled the same way as a connect error.
     */
    private void connectPrinter() {
        try {
            usbConnectorFactory = new UsbConnectorFactory(UsbConnectorService.this);
            usbConnectorFactory.connect(usbConnectorCallback);
        } catch (UsbConnectorException e) {
            MessageUtils.showMessage(getString(R.string.print_usb_connect_error, e.getMessage()));
            disconnectAndStop();
        }
    }

    /**
     * The offline status is broadcast before stopSelf ends the service, so listeners hear it while
     * the service still exists.
     */
    private void disconnectAndStop() {
        this.disConnected();
        UsbConnectorService.this.stopSelf();
    }

    private void connected() {
        broadcastStatus(STATE_CONNECTED);
    }

    private void disConnected() {
        broadcastStatus(STATE_OFFLINE);
    }

    private void broadcastStatus(int statusCode) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CONNECT_STATUS);
        intent.putExtra(KEY_STATUS, statusCode);
        sendBroadcast(intent);
    }

    private void showUsbError() {
        MessageUtils.showMessage(getString(R.string.print_usb_reconnect));
    }

    /**
     * Receives results from connect, either during that call or later from the permission
     * receiver.
     */
    private UsbConnectorFactory.UsbConnectorCallback usbConnectorCallback = new UsbConnectorFactory.UsbConnectorCallback() {

        @Override
        public void onError(String msg) {
            MessageUtils.showMessage(getString(R.string.print_usb_connect_error, msg));
            LogUtils.d(TAG, "usb connect faile");
            UsbConnectorService.this.disconnectAndStop();
        }

        @Override
        public void onSuccess(UsbConnector usbConnector) {
            UsbConnectorService.this.usbConnector = usbConnector;
            UsbConnectorService.this.connected();
            LogUtils.d(TAG, "usb connect success");
            if (usbConnector != null) {

                try {
                    // If this first write fails, the service stops right after announcing
                    // STATE_CONNECTED, so listeners see connected and then offline.
                    usbConnector.write(ESC_AT);
                } catch (IOException e) {
                    LogUtils.e(TAG, e.getMessage());
                    showUsbError();
                    UsbConnectorService.this.disconnectAndStop();
                }
            }
        }
    };
}

/*
 * Finds the first attached USB device whose vendor id is in the zg_usb_vendor_id resource list,
 * claims its first interface and hands a UsbConnector to the caller's callback. When permission is
 * already held, connect does this directly. Otherwise it asks the system for permission, and the
 * receiver registered at construction finishes the same steps when the grant arrives. Every
 * failure goes to the callback's onError with a resource message. onDestroy unregisters that
 * receiver.
 */
package com.taobao.tongcheng.printer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.LogUtils;

public class UsbConnectorFactory {
    /**
     * Action of the permission-result broadcast. The PendingIntent in connect and the receiver's
     * filter must use this same string.
     */
    private static final String ACTION_USB_PERMISSION = "com.taobao.zg.USB_PERMISSION";

    private Context mContext;
    private UsbManager mUsbManager;
    private UsbDeviceConnection conn;
    private UsbInterface usbInterface;
    /**
     * Sorted at construction because Arrays.binarySearch in connect needs a sorted array.
     */
    private int vendorIdData[];


    private UsbConnectorCallback callback;


    /**
     * Throws UsbConnectorException when the USB service is unavailable, before any receiver is
     * registered.
     */
    public UsbConnectorFactory(Context context) {
        this.mContext = context;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        if (mUsbManager == null) {
            throw new UsbConnectorException(mContext.getString(R.string.print_usb_not_found));
        }

        initData();
    }

    private void initData() {
        vendorIdData = mContext.getResources().getIntArray(R.array.zg_usb_vendor_id);
        Arrays.sort(vendorIdData);
        //注册usb广播接收
        mContext.registerReceiver(mUsbReceiver, new IntentFilter(
                ACTION_USB_PERMISSION));
    }

    /**
     * Handles the reply to requestPermission. It relies on connect having stored usbInterface
     * before asking, since the grant carries only the device.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    //允许权限申请
                    if (usbDevice != null
                            && intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        LogUtils.d("UsbConnectorFactory", "EXTRA_PERMISSION_GRANTED");
                        conn = mUsbManager.openDevice(usbDevice);
                        // If a connection opens but cannot claim the interface, it is closed
                        // before the error is reported, so no handle stays open.
                        if (conn != null && conn.claimInterface(usbInterface, true)) {

                            UsbEndpoint epIn = usbInterface.getEndpoint(0);
                            UsbEndpoint epOut = usbInterface.getEndpoint(1);

                            MessageUtils.showMessage(R.string.print_usb_connect_success);
                            // UsbConnector takes epOut before epIn, the reverse of the order they
                            // are read above.
                            successHandler(new UsbConnector(conn, epOut, epIn));
                        } else {
                            if (conn != null) {
                                conn.close();
                            }
                            errorHandler(mContext.getString(R.string.print_usb_connect_failed));
                        }
                    } else {
                        errorHandler(mContext.getString(R.string.print_usb_no_permission));
                    }
                }
            }
        }
    };


    /**
     * callback is stored first so that results arriving later through the permission receiver
     * reach it. When several attached printers match, only the first one the map's iteration
     * yields is used.
     */
    public void connect(UsbConnectorCallback callback) {
        this.callback = callback;
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        if ((deviceList == null) || (deviceList.size() < 1)) {
            //不支持OTG或者没有USB连接
            errorHandler(mContext.getString(R.string.print_usb_not_found));
            return;
        }

        UsbDevice usbDevice = null;

        //寻找支持的usb打印机
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice usbDeviceTmp = deviceIterator.next();

            final int idVendor = usbDeviceTmp.getVendorId();
            if (Arrays.binarySearch(vendorIdData, idVendor) >= 0) {
                //支持打印机
                usbDevice = usbDeviceTmp;
                break;
            }
        }

        if (usbDevice == null) {
            //没找到USB 打印机
            errorHandler(mContext.getString(R.string.print_usb_not_found));
            return;
        }

        LogUtils.d("UsbConnectorFactory", "usbDevice:VendorId= " + usbDevice.getVendorId() + ";DeviceName= "
                + usbDevice.getDeviceName() + ";ProductId= " + usbDevice.getProductId()
                + ";InterfaceCount=" + usbDevice.getInterfaceCount()
        );

        //目前只用一个接口
        usbInterface = usbDevice.getInterface(0);
        if (usbInterface == null) {
            errorHandler(mContext.getString(R.string.print_usb_interface_not_found));
            return;
        }

        // With permission already granted, the connection is made synchronously here. Without it,
        // this method returns at once and the outcome arrives later through mUsbReceiver.
        if (mUsbManager.hasPermission(usbDevice)) {
            conn = mUsbManager.openDevice(usbDevice);
            if (conn != null && conn.claimInterface(usbInterface, true)) {
                //usb接口0是in,接口1是out，这块现在是写死的，假如后面有变动需要调调整
                UsbEndpoint epIn = usbInterface.getEndpoint(0);
                UsbEndpoint epOut = usbInterface.getEndpoint(1);

                MessageUtils.showMessage(R.string.print_usb_connect_success);
                successHandler(new UsbConnector(conn, epOut, epIn));

            } else {
                if (conn != null) {
                    conn.close();
                }
                errorHandler(mContext.getString(R.string.print_usb_connect_failed));
            }
        } else {
            mUsbManager
                    .requestPermission(
                            usbDevice,
                            PendingIntent
                                    .getBroadcast(
                                            mContext,
                                            0,
                                            new Intent(
                                                    ACTION_USB_PERMISSION),
                                            0));
        }

    }

    /**
     * Both handlers do nothing when connect has not yet set a callback.
     */
    public void errorHandler(String msg) {
        if (this.callback != null) {
            this.callback.onError(msg);
        }
    }

    public void successHandler(UsbConnector usbConnector) {
        if (this.callback != null) {
            this.callback.onSuccess(usbConnector);
        }
    }

    public void onDestroy() {
        if (mUsbReceiver != null) {
            mContext.unregisterReceiver(mUsbReceiver);
        }
    }

    /**
     * Receives the result of connect. onSuccess gets a connector whose interface is already
     * claimed.
     */
    public interface UsbConnectorCallback {
        public void onError(String msg);

        public void onSuccess(UsbConnector usbConnector);
    }
}

/*
 * Sends a finished print string to a printer, trying the USB printer first and then a connected
 * Bluetooth printer, and writes it once per copy. When neither is connected, it starts a Bluetooth
 * reconnect to the last device. Once that connection comes up, the listener prints the stored
 * content and copy count.
 */
package com.taobao.tongcheng.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.taobao.tongcheng.util.MessageUtils;

import unnamed.LogUtils;
import unnamed.PrintConfig;
import unnamed.ToastHelper;

public class Printer {

    private final Context context;
    private String content;
    private int copies;

    public Printer(Context context) {
        this.context = context;
    }

    /**
     * The copy count comes from the shared PrintConfig.
     */
    public boolean print(String content) {
        final PrintConfig printConfig = PrintConfig.getInstance();
        final int copyCount = printConfig.getPrintNum();
        return print(content, copyCount);
    }

    /**
     * content and copies are kept in fields because the Bluetooth onConnected callback reprints
     * from them later. The result is true in every case, including when printing waits on a
     * reconnect.
     */
    public boolean print(String content, int copyCount) {
        this.copies = copyCount;
        this.content = content;

        LogUtils.i("Printer", content);

        final boolean canPrint = print();
        if (!canPrint) {
            MessageUtils.showTip("未发现USB打印机，尝试连接蓝牙打印机");
            // 未检测到USB连接
            initBTooth();
        }
        return true;
    }

    public boolean isBtoothConnected() {
        return BTooth.getDefault().isDeviceConnected();
    }

    public boolean isUsbConnected() {
        final UsbPrinter usbPrinter = UsbPrinter.getInstance(context);
        return usbPrinter.isConnected();
    }

    /**
     * USB wins when both are available, and content is written copies times. A copy count of zero
     * or less writes nothing but still returns true.
     */
    private boolean print() {
        if (isUsbConnected()) {
            for (int i = 0; i < copies; i++) {
                UsbPrinter.getInstance(context).write(content);
            }
            return true;
        }

        if (isBtoothConnected()) {
            for (int i = 0; i < copies; i++) {
                BTooth.getDefault().write(content);
            }
            return true;
        }

        return false;
    }

    private void initBTooth() {
        final BTooth bTooth = BTooth.getDefault();
        bTooth.setBToothConnectListener(bToothConnectListener);
        bTooth.connectLastDevice();
    }

    /**
     * initBTooth sets this on the shared BTooth instance. Only onConnected resumes printing, and a
     * failure just shows a toast.
     */
    private BTooth.BToothConnectListener bToothConnectListener = new BTooth.BToothConnectListener() {

        @Override
        public void onConnectStart(String address) {
            MessageUtils.showTip("开始尝试连接蓝牙打印机");
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
        }

        @Override
        public void onConnectFaild(String errorMsg) {
            ToastHelper.showToast(context, "打印机连接失败，请到“设置”中进行“打印检测”", true);
        }

        @Override
        public void onConnected(BluetoothDevice device) {
            Printer.this.print();// 接着直接走
        }
    };
}

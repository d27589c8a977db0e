package com.taobao.tongcheng.printer;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bluetooth calls the SDK keeps hidden.
 */
public class ClsUtils {

    /** Forgets the pairing with the device (BluetoothDevice.removeBond, reached by reflection). */
    public static boolean removeBond(BluetoothDevice device) throws Exception {
        Method method = BluetoothDevice.class.getMethod("removeBond");
        Object result = method.invoke(device);
        return result instanceof Boolean && (Boolean) result;
    }
}

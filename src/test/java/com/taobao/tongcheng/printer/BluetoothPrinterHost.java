package com.taobao.tongcheng.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.taobao.tongcheng.AppHost;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;

/**
 * The phone's Bluetooth as Robolectric carries it: an adapter switched on with one paired receipt
 * printer, and the bytes that reach the printer's socket.
 */
final class BluetoothPrinterHost {

    static final String ADDRESS = "00:11:22:AA:BB:CC";
    static final String NAME = "Receipt-58";

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    /** Switches Bluetooth on with the printer paired; the app's Bluetooth object starts afresh, as in a new process. */
    static BluetoothDevice pairPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(ADDRESS);
        shadowOf(printer).setName(NAME);
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        ReflectionHelpers.setStaticField(BTooth.class, "bTooth", null);
        return printer;
    }

    /** Settles until the app's Bluetooth link is up (its connect runs on its own thread). */
    static boolean awaitConnected(AppHost host) {
        for (int i = 0; i < 50 && !BTooth.getDefault().isDeviceConnected(); i++) {
            host.settle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return BTooth.getDefault().isDeviceConnected();
    }

    /** All the text the printer has received so far (GBK, as CmdParser sends it), once the writes have settled. */
    String text(AppHost host, String until) throws Exception {
        return text(host, until, 1);
    }

    /** The text received once {@code until} has arrived {@code times} times (or the writes have stopped). */
    String text(AppHost host, String until, int times) throws Exception {
        BluetoothSocket socket = ReflectionHelpers.getField(BTooth.getDefault(), "socket");
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        for (int i = 0; i < 50; i++) {
            while (sink.available() > 0) {
                byte[] buffer = new byte[sink.available()];
                received.write(buffer, 0, sink.read(buffer));
            }
            String text = received.toString(Charset.forName("GBK"));
            if (until == null || count(text, until) >= times) {
                return text;
            }
            host.settle();
        }
        return received.toString(Charset.forName("GBK"));
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}

/*
 * Plugs a simulated USB printer into the system USB service and drives the app's USB screen. The
 * first test adds the device without permission, grants it through the permission broadcast, and
 * then presses the test button. It finds the running connector service and reads the bytes its
 * device connection sent. The second test shows that a device from another vendor is reported as
 * an error even when permission is already granted. The UsbPrinter singleton is cleared before
 * each test, so no device or connection carries over.
 */
package com.taobao.tongcheng.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.PrinterActivity;
import com.taobao.tongcheng.activity.UsbDaemonActitivy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;

/** A USB receipt printer plugged in, permitted by the user, connected and printing the test slip. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UsbPrinterTest {

    /**
     * Starts the screens and services and keeps the services they start, which the first test
     * searches for the connector.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.listAppProcess();
        AppHost.signIn("shopkeeper");
        // Clears the USB printer singleton, so a device found in one test is not reused in the
        // next.
        ReflectionHelpers.setStaticField(UsbPrinter.class, "mInstance", null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A device of the vendor given (1155 is a printer's the app knows), one interface with an in and an out endpoint. */
    private static UsbDevice printerDevice(int vendorId) {
        // The in endpoint's address has the high direction bit set (0x81) and the out endpoint's
        // does not (0x01). Both use the same transfer type and a 64-byte packet size.
        UsbEndpoint in = new UsbEndpoint(0x81, 2, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x01, 2, 64, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
        usbInterface.setEndpoints(new Parcelable[] {in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 50);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        // The serial number given here matches the one the serial reader returns below.
        UsbDevice.Builder builder = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, 22304, 0, 0, 0,
                "Receipts Ltd", "POS-58", "1.0", new UsbConfiguration[] {configuration}, "58001",
                false, false, false, false, false);
        return builder.build(new android.hardware.usb.IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "58001";
            }
        });
    }

    @Test
    public void usbPrinterIsPermittedConnectedAndPrints() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbDevice device = printerDevice(1155);
        // Added with permission not yet granted, so opening the screen must first ask for it.
        shadowOf(usb).addOrUpdateUsbDevice(device, false);

        Activity settings = host.start(new Intent(RuntimeEnvironment.getApplication(), PrinterActivity.class));
        host.settle();
        settings.findViewById(R.id.rl_find_usb).performClick();
        Activity daemon = host.settle();
        assertTrue(String.valueOf(daemon), daemon instanceof UsbDaemonActitivy);
        // Runs the service the screen started, which looks for the device and asks for permission.
        host.runServices();

        // The system asks the user; the user allows it.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        // The broadcast carries the device and the grant under the action the app listens on, and
        // the device is marked permitted just before.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taobao.zg.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        host.settle();
        // After the grant the screen reports the printer as connected.
        assertEquals(daemon.getString(R.string.usb_printer_conn), ((TextView) daemon.findViewById(R.id.info)).getText().toString());

        // The connector service is running, as the phone lists it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), UsbConnectorService.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // The test button only prints through the connector when the service shows as running, so
        // the service list is faked just before.
        daemon.findViewById(R.id.btn_test).performClick();
        host.settle();

        // The connector is taken from the services the host started; its factory holds the device
        // connection the slip was written to.
        Object connector = null;
        for (android.app.Service service : host.services) {
            if (service instanceof UsbConnectorService) {
                connector = service;
            }
        }
        UsbDeviceConnection connection = ReflectionHelpers.getField(
                ReflectionHelpers.getField(connector, "usbConnectorFactory"), "conn");
        InputStream sent = shadowOf(connection).getOutgoingDataStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Drains whatever the connection sent, byte by byte, until nothing more is waiting.
        while (sent.available() > 0) {
            bytes.write(sent.read());
        }
        String paper = bytes.toString(Charset.forName("GBK"));
        // The slip must start with the ESC @ bytes, ahead of the test-print banner.
        assertTrue(paper, paper.startsWith("\u001b@"));
        assertTrue(paper, paper.contains("****测试打印****"));
    }

    @Test
    public void aDeviceOfAnotherVendorIsNotTakenForAPrinter() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The same device shape under vendor 5000, already permitted, must still not count as a
        // printer.
        shadowOf(usb).addOrUpdateUsbDevice(printerDevice(5000), true);

        Activity settings = host.start(new Intent(RuntimeEnvironment.getApplication(), PrinterActivity.class));
        host.settle();
        settings.findViewById(R.id.rl_find_usb).performClick();
        Activity daemon = host.settle();
        host.runServices();

        // The screen reports an error instead of a connection.
        assertEquals(daemon.getString(R.string.usb_printer_error), ((TextView) daemon.findViewById(R.id.info)).getText().toString());
    }
}

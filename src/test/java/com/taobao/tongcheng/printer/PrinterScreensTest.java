/*
 * Walks the printer screens as a shopkeeper would. The test goes from the More screen to printer
 * settings, then to the Bluetooth list where the single bonded printer is chosen and connected.
 * Back in settings it checks the connection status, raises the copies and prints a test slip,
 * which is read off the printer socket. The final checks show the copies count takes effect only
 * once settings is left.
 */
package com.taobao.tongcheng.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.BluetoothActivity;
import com.taobao.tongcheng.activity.MoreActivity;
import com.taobao.tongcheng.activity.PrinterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import unnamed.PrintConfig;

/** The printer screens from the settings screen: pair a Bluetooth printer, set copies, print a test slip. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PrinterScreensTest {

    private final AppHost host = new AppHost();
    /**
     * Collects the socket bytes for this test's slip.
     */
    private final BluetoothPrinterHost printer = new BluetoothPrinterHost();

    @Before
    public void setUp() {
        AppHost.listAppProcess();
        AppHost.signIn("shopkeeper");
        // Pairing last rebuilds the app's Bluetooth object with no link, which is why settings
        // first shows the disconnected status.
        BluetoothPrinterHost.pairPrinter();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void bluetoothPrinterIsConnectedAndPrintsTheTestSlip() throws Exception {
        Activity more = host.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        host.settle();
        more.findViewById(R.id.more_printer).performClick();
        Activity settings = host.settle();
        assertTrue(String.valueOf(settings), settings instanceof PrinterActivity);
        assertEquals(settings.getString(R.string.printer_status_disconn), ((TextView) settings.findViewById(R.id.find_bluetooth_status)).getText().toString());

        settings.findViewById(R.id.rl_find_printer).performClick();
        Activity bluetooth = host.settle();
        assertTrue(String.valueOf(bluetooth), bluetooth instanceof BluetoothActivity);
        ListView devices = (ListView) bluetooth.findViewById(R.id.bt_list_devices);
        // Robolectric lays out no list rows by itself; populating them is needed before counting
        // and clicking items.
        shadowOf(devices).populateItems();
        // Exactly one row, because pairPrinter bonds only one device.
        assertEquals(1, devices.getCount());
        assertTrue(AppHost.texts(bluetooth).contains(BluetoothPrinterHost.NAME));
        // Clicking the row starts a connect on another thread, so the test waits before reading
        // the address label.
        shadowOf(devices).performItemClick(0);
        assertTrue(BluetoothPrinterHost.awaitConnected(host));
        assertEquals(BluetoothPrinterHost.ADDRESS,
                ((TextView) bluetooth.findViewById(R.id.bt_label_device_address)).getText().toString());
        host.back(bluetooth);

        assertEquals(settings.getString(R.string.printer_status_conn), ((TextView) settings.findViewById(R.id.find_bluetooth_status)).getText().toString());
        settings.findViewById(R.id.printer_num_inc).performClick();
        settings.findViewById(R.id.btn_test_print).performClick();
        // Reads until the slip's closing text has arrived.
        String slip = printer.text(host, "淘点点");
        // The copies count is stored when the screen is left, so this slip prints once.
        assertEquals(1, slip.split("测试打印\\*", -1).length - 1);
        assertTrue(slip, slip.contains("说明点点掌柜已经成功连接该台打印机"));
        host.back(settings);
        // Only after leaving the screen is the count stored as 2, up from the default 1.
        assertEquals(2, PrintConfig.getInstance().getPrintNum());
    }
}

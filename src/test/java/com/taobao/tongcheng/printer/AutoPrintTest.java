/*
 * Exercises automatic receipt printing end to end under Robolectric. setUp writes a canned gateway
 * answer for order 7001, starts the gateway, signs in and pairs one Bluetooth printer. Each test
 * then connects (or deliberately does not), calls AutoPrintUtil, lets the started services run,
 * and reads the bytes that reached the printer socket back as GBK text. setUpReceipts walks the
 * settings screens to set the header, footer, auto-print flags and copies before a print. The
 * static Bluetooth link is cleared both when pairing and in tearDown, so a test that prints must
 * connect and wait for the link first.
 */
package com.taobao.tongcheng.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.AutoPrintActivity;
import com.taobao.tongcheng.activity.PrinterActivity;
import com.taobao.tongcheng.activity.PrinterInfoActivity;
import com.taobao.tongcheng.sqlite.model.PrintDO;
import com.taobao.tongcheng.sqlite.service.PrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.PrintConfig;

/** Automatic printing of a takeout or dine-in order: detail from the gateway, recorded, printed on Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AutoPrintTest {

    /**
     * Gives each test a fresh folder for the gateway's answer files, deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    /**
     * Keeps the bytes read from the socket across successive text calls. JUnit builds a new test
     * object per test, so each test starts with an empty buffer.
     */
    private final BluetoothPrinterHost printer = new BluetoothPrinterHost();

    @Before
    public void setUp() throws Exception {
        // The order of setup matters: the gateway's answer file is written before any print asks
        // for order 7001, and pairing comes last so the app's Bluetooth object is rebuilt over an
        // adapter that already has the printer bonded.
        AppHost.listAppProcess();
        File data = tmp.newFolder("gw");
        host.startGateway(data);
        // The gateway answers the order-detail call for oid 7001 from this file. Two noodles at
        // 12.5 and one tea at 6.5, with a total of 36.5 of which 5 is carriage, give the figures
        // the first test expects on paper.
        Files.writeString(new File(data, "mtop.life.diandian.getTcOrderDetail.json").toPath(),
                "[{\"params\":{\"oid\":\"7001\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                        + "\"orderId\":\"7001\",\"serialNo\":12,\"shop\":\"Lucky Noodles\",\"alipay\":\"2088\","
                        + "\"who\":\"Li Lei\",\"addr\":\"1 Main St\",\"tell\":\"13800000000\",\"deliveryTime\":\"12:30\","
                        + "\"total\":36.5,\"carriage\":5,\"items\":["
                        + "{\"title\":\"Beef noodles\",\"num\":2,\"nowPrice\":\"12.5\",\"source\":0},"
                        + "{\"title\":\"Tea\",\"num\":1,\"nowPrice\":\"6.5\",\"source\":0}]}}]",
                StandardCharsets.UTF_8);
        AppHost.signIn("shopkeeper");
        BluetoothPrinterHost.pairPrinter();
    }

    @After
    public void tearDown() {
        // Stops the host before the link is cleared, so nothing it runs reopens the singleton
        // afterwards.
        host.stop();
        // The next test class starts with no printer link, as in a new process.
        ReflectionHelpers.setStaticField(BTooth.class, "bTooth", null);
    }

    /** The printer settings as the user leaves them: header and footer, takeout printed automatically, two copies. */
    private void setUpReceipts() {
        // Each screen is opened by clicking through from the printer settings, and host.settle
        // returns the activity that ends up in front. This is why the instanceof checks come right
        // after each click.
        Activity settings = host.start(new Intent(RuntimeEnvironment.getApplication(), PrinterActivity.class));
        host.settle();
        settings.findViewById(R.id.print_info).performClick();
        Activity info = host.settle();
        assertTrue(String.valueOf(info), info instanceof PrinterInfoActivity);
        ((EditText) info.findViewById(R.id.print_info_header)).setText("Welcome to Lucky Noodles");
        ((EditText) info.findViewById(R.id.print_info_footer)).setText("See you soon");
        // Saving before going back is what stores the header and footer the receipt prints.
        info.findViewById(R.id.btn_save).performClick();
        host.back(info);

        settings.findViewById(R.id.rl_auto_printer).performClick();
        Activity auto = host.settle();
        assertTrue(String.valueOf(auto), auto instanceof AutoPrintActivity);
        // Both switches are turned on. The check below expects the stored auto-print type to be
        // the flags 1 and 8 together, that is 9.
        auto.findViewById(R.id.auto_print_takeout).performClick();
        auto.findViewById(R.id.auto_print_collect).performClick();
        host.back(auto);
        assertEquals(1 | 8, PrintConfig.getInstance().getAutoPrintType());

        // One click raises the copies from 1 to 2. Per the printer-screen test, the count is
        // stored only when the screen is left, which the back step below does.
        settings.findViewById(R.id.printer_num_inc).performClick();
        host.back(settings);
    }

    @Test
    public void takeoutOrderIsPrintedOnTheBluetoothPrinterInTheCopiesSet() throws Exception {
        setUpReceipts();
        // The connect runs on its own thread, so the test waits for the link before printing; a
        // print with no link goes a different way.
        BTooth.getDefault().connect(BluetoothPrinterHost.ADDRESS);
        assertTrue(BluetoothPrinterHost.awaitConnected(host));

        // The second argument is the order id and the third the shop id, matching the record
        // queried below.
        AutoPrintUtil.printTakeout(RuntimeEnvironment.getApplication(), "7001", "88");
        host.runServices();
        // Waits until the footer has arrived twice, once per copy, or until the writes stop.
        String paper = printer.text(host, "See you soon", 2);
        // Every line is expected exactly twice, once in each of the two copies. For example, "2
        // 12.5     25.0" is 2 × 12.5 for the beef noodles.
        for (String line : new String[] {"#12 外卖单", "【Lucky Noodles】", "Welcome to Lucky Noodles", "用户已付款",
                "地址：1 Main St", "买家：Li Lei", "订单编号：7001", "Beef noodles", "2   12.5     25.0", "Tea           1   6.5      6.5",
                "小计：        3   --       36.5", "共计：￥36.5（含配送费：￥5.0）", "See you soon"}) {
            assertEquals(line + " in\n" + paper, 2, BluetoothPrinterHost.count(paper, line));
        }

        // Two copies went to the printer, yet the print record for this shop, order and takeout
        // type counts a single print.
        PrintDO asked = new PrintDO();
        asked.shopId = "88";
        asked.orderId = "7001";
        asked.type = AutoPrintAbstractFactory.PrintType.TAKEOUT.type;
        assertEquals(Integer.valueOf(1), PrintService.getInstance().queryTakeout(asked).printCount);
    }

    @Test
    public void dineInOrderIsPrintedWithTheTableAndTheAmountOnTheirOwnLines() throws Exception {
        // Gives the gateway an answer for the dine-in menu call of order 5001. The print waits for
        // the amount label, which comes after the table line.
        host.answer("mtop.dd.menu.getMenuDetail", "[{\"params\":{\"ddOrderId\":\"5001\"},\"data\":{\"ddOrderId\":\"5001\","
                + "\"tableinfo\":\"3\",\"storeName\":\"West Lake Noodles\",\"ddOrderPrice\":58.5}}]");
        BTooth.getDefault().connect(BluetoothPrinterHost.ADDRESS);
        assertTrue(BluetoothPrinterHost.awaitConnected(host));

        AutoPrintUtil.printOrder(RuntimeEnvironment.getApplication(), "5001", "101");
        host.runServices();
        String paper = printer.text(host, "应收金额");
        assertTrue(paper, paper.contains("桌号：3\n"));
    }

    @Test
    public void takeoutLineAmountIsPrintedAsMoney() throws Exception {
        // Three teas at 0.1 make 3 × 0.1, which in double arithmetic is 0.30000000000000004. The
        // line must still read 0.3, and exactly once, since this test leaves copies at 1.
        host.answer("mtop.life.diandian.getTcOrderDetail", "[{\"params\":{\"oid\":\"7001\"},\"data\":{"
                + "\"orderId\":\"7001\",\"shop\":\"Lucky Noodles\",\"total\":0.3,\"carriage\":0,\"items\":["
                + "{\"title\":\"Tea\",\"num\":3,\"nowPrice\":\"0.1\",\"source\":0}]}}]");
        BTooth.getDefault().connect(BluetoothPrinterHost.ADDRESS);
        assertTrue(BluetoothPrinterHost.awaitConnected(host));

        AutoPrintUtil.printTakeout(RuntimeEnvironment.getApplication(), "7001", "88");
        host.runServices();
        String paper = printer.text(host, "共计");
        assertEquals(paper, 1, BluetoothPrinterHost.count(paper, "Tea           3   0.1      0.3\n"));
    }

    @Test
    public void dineInVoucherTotalIsPrintedAsMoney() throws Exception {
        // The two vouchers sum to 10.1 + 20.2, which does not land exactly on 30.3 in doubles. The
        // paper must still show ￥30.3.
        host.answer("mtop.dd.menu.getMenuDetail", "[{\"params\":{\"ddOrderId\":\"5001\"},\"data\":{\"ddOrderId\":\"5001\","
                + "\"tableinfo\":\"3\",\"storeName\":\"West Lake Noodles\",\"ddOrderPrice\":58.5,\"evoucher\":["
                + "{\"conferCategory\":\"coupon\",\"nominalValue\":10.1},{\"conferCategory\":\"coupon\",\"nominalValue\":20.2}]}}]");
        BTooth.getDefault().connect(BluetoothPrinterHost.ADDRESS);
        assertTrue(BluetoothPrinterHost.awaitConnected(host));

        AutoPrintUtil.printOrder(RuntimeEnvironment.getApplication(), "5001", "101");
        host.runServices();
        String paper = printer.text(host, "代金券抵扣");
        assertTrue(paper, paper.contains("代金券抵扣：￥30.3\n"));
    }

    @Test
    public void withNoPrinterEverConnectedTheUserIsTold() throws Exception {
        // No connect was made and tearDown cleared any earlier link, so the print has no printer
        // to use and the user is told with a toast.
        AutoPrintUtil.printTakeout(RuntimeEnvironment.getApplication(), "7001", "88");
        host.runServices();
        assertEquals("未发现可连接的打印机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDroppedLinkIsReopenedToTheLastPrinterAndThenPrinted() throws Exception {
        BTooth.getDefault().connect(BluetoothPrinterHost.ADDRESS);
        assertTrue(BluetoothPrinterHost.awaitConnected(host));
        // The drop is waited for, for up to 50 settles, so the print below starts with the link
        // really down.
        BTooth.getDefault().disconnect();
        for (int i = 0; i < 50 && BTooth.getDefault().isDeviceConnected(); i++) {
            host.settle();
        }

        AutoPrintUtil.printTakeout(RuntimeEnvironment.getApplication(), "7001", "88");
        host.runServices();
        // The print itself must bring the link back to the last printer's address. Copies are
        // still 1 here, so the order number appears once.
        assertTrue(BluetoothPrinterHost.awaitConnected(host));
        String paper = printer.text(host, "订单编号：7001");
        assertEquals(1, BluetoothPrinterHost.count(paper, "订单编号：7001"));
    }
}

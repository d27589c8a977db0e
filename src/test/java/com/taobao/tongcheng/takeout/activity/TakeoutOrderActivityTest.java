/*
 * Tests the order detail screen, opened with a String order id, against canned gateway answers for
 * the detail, the courier list, accept and refuse. order() builds the detail JSON that the route
 * test also uses. With status 2 the screen offers accept and refuse; with status 12 it offers
 * neither. When the shop has courier service, accept first shows the couriers plus self-delivery.
 * Without it, accept is sent at once with delivery id 0. Refusing needs a reason picked from a
 * list. Auto-print and the print menu are checked through started services and toasts.
 */
package com.taobao.tongcheng.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.printer.AutoPrintEnum;
import com.taobao.tongcheng.printer.AutoPrintFactory;
import com.taobao.tongcheng.printer.AutoPrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import unnamed.PrintConfig;

/** Order detail (J4): what the seller sees, accepting with a courier or self-delivery, refusing. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutOrderActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        AppHost.signInSeller("5001");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds one order for the given id, status and courier flag. Everything else is fixed: 2 ×
     * 12.5 for the item, total 28.0, carriage 3.0, shop 3001, a five-number posInfo and the
     * time-left text.
     */
    static String order(String id, int status, int supportDelivery) {
        return "{\"orderId\":\"" + id + "\",\"status\":\"" + status + "\",\"status_n\":\"Waiting for you\","
                + "\"endSeconds\":\"600\",\"endSecondsStr\":\"10分钟\",\"addr\":\"12 West Lake Road\","
                + "\"posInfo\":\"120.15,30.28,120.16,30.27,1.46\",\"deliveryTime\":\"12:30\",\"isRightAway\":\"0\","
                + "\"items\":[{\"title\":\"Beef noodles\",\"num\":2,\"nowPrice\":\"12.5\",\"source\":0}],"
                + "\"total\":28.0,\"carriage\":3.0,\"who\":\"lily\",\"tell\":\"13800001111\",\"note\":\"No chili\","
                + "\"shop\":\"Noodle House\",\"shopId\":3001,\"type\":\"1\",\"isExchangeOrder\":\"0\",\"alipay\":\"a@b.c\","
                + "\"time\":\"1765800000000\",\"payTime\":\"1765800060000\",\"supportDelivery\":" + supportDelivery + "}";
    }

    /**
     * The default delivery id 11 is the one courier in the list answer.
     */
    private void answers(int supportDelivery) throws Exception {
        answers(supportDelivery, "11");
    }

    /** The confirm is answered only for the given delivery id; any other is refused by the gateway. */
    private void answers(int supportDelivery, String deliveryId) throws Exception {
        // The detail is answered for order 1001 with status 2, the state that shows accept and
        // refuse.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.getTcOrderDetail",
                "[{\"params\":{\"oid\":\"1001\"},\"ret\":[\"SUCCESS::ok\"],\"data\":" + order("1001", 2, supportDelivery) + "}]");
        // The courier list is asked for by shop 3001, the shopId inside the order.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.deliverylist",
                "[{\"params\":{\"shopId\":\"3001\"},\"ret\":[\"SUCCESS::ok\"],\"data\":"
                        + "{\"list\":[{\"deliveryId\":11,\"deliveryName\":\"Fast courier\"}]}}]");
        // The accept is answered only when it carries this delivery id.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.sellerConfirm",
                "[{\"params\":{\"orderId\":\"1001\",\"deliveryId\":\"" + deliveryId + "\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
        // The refuse is answered only with this exact reason text, which must match the first
        // entry of the reason list.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.sellerRefuse",
                "[{\"params\":{\"oid\":\"1001\",\"reasion\":\"菜品已售完\"},\"ret\":[\"SUCCESS::ok\"],\"data\":{}}]");
    }

    /** Opened as the order lists open it: the order id as a String. */
    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutOrderActivity.class);
        // The order id is put as a String extra.
        intent.putExtra("orderid", "1001");
        host.start(intent);
        return host.settle();
    }

    @Test
    public void showsPaidOrderAndAcceptsItWithACourier() throws Exception {
        answers(1);
        Activity screen = open();

        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.contains("Waiting for you"));
        // The time left is built from endSecondsStr inside a fixed sentence.
        assertTrue(texts.contains("您还有 10分钟 来接单"));
        assertTrue(texts.contains("12 West Lake Road"));
        // The fifth posInfo number, 1.46, is shown rounded to one decimal (1.5) with a unit.
        assertTrue(texts.contains("1.5公里"));
        assertTrue(texts.contains("Beef noodles"));
        assertTrue(texts.contains("X 2"));
        // The line price is 2 × 12.5 = 25, with no decimals shown.
        assertTrue(texts.contains("25"));
        // Total and carriage are shown in one line, wrapped by the two string resources.
        assertTrue(texts.contains("￥28.0 " + screen.getString(R.string.order_express_price_start) + "3.0" + screen.getString(R.string.order_express_price_end)));
        assertTrue(texts.contains("lily"));
        assertTrue(texts.contains("13800001111"));
        assertTrue(texts.contains("No chili"));
        assertTrue(texts.contains("Noodle House"));
        assertTrue(texts.contains(screen.getString(R.string.order_alipay)));

        screen.findViewById(R.id.btn_common_operation_bar_right).performClick();
        host.settle();
        AlertDialog couriers = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = couriers.getListView();
        // Two choices: the one courier from the list, then self-delivery added last.
        assertEquals(2, choices.getCount());
        assertEquals("Fast courier", choices.getItemAtPosition(0));
        assertEquals(screen.getString(R.string.delivery_self), choices.getItemAtPosition(1));
        // Choosing the courier sends delivery id 11, the id the confirm answer expects.
        shadowOf(choices).performItemClick(0);
        host.settle();

        assertEquals(screen.getString(R.string.takeout_order_confirm_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A successful accept closes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void acceptsAsSelfDeliveryFromTheListOrWithoutAsking() throws Exception {
        // Self-delivery sends id "0", so only that id is answered here.
        answers(1, "0");
        Activity screen = open();
        screen.findViewById(R.id.btn_common_operation_bar_right).performClick();
        host.settle();
        // Position 1 is the self-delivery entry after the one courier.
        shadowOf(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView()).performItemClick(1);
        host.settle();
        assertEquals(screen.getString(R.string.takeout_order_confirm_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // A shop without courier service accepts at once, as self-delivery (id 0).
        answers(0, "0");
        ShadowToast.reset();
        Activity second = open();
        second.findViewById(R.id.btn_common_operation_bar_right).performClick();
        host.settle();
        assertEquals(second.getString(R.string.takeout_order_confirm_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }

    @Test
    public void refusesWithAReasonAndNotWithoutOne() throws Exception {
        answers(0);
        Activity screen = open();

        // Dismissing the reason list sends nothing.
        screen.findViewById(R.id.btn_common_operation_bar_left).performClick();
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the reason dialog sends no refuse, so there is no toast and the screen stays
        // open.
        reasons.cancel();
        host.settle();
        assertFalse(screen.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_common_operation_bar_left).performClick();
        reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The reason list is found by searching the dialog's view tree.
        ListView list = findList(reasons.getWindow().getDecorView());
        assertNotNull(list);
        // The first row is the first entry of the refuse-reason array, the reason the refuse
        // answer expects.
        assertEquals(screen.getResources().getStringArray(R.array.takeout_order_refuse_reason)[0], list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        host.settle();

        assertEquals(screen.getString(R.string.takeout_order_refuse_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orderNotYetPaidHasNoAcceptOrRefuse() throws Exception {
        // Status 12 still shows the order's details, but the check below expects no action
        // buttons.
        TakeoutRefundActivityTest.answer(data, "mtop.life.diandian.getTcOrderDetail",
                "[{\"params\":{\"oid\":\"1001\"},\"ret\":[\"SUCCESS::ok\"],\"data\":" + order("1001", 12, 0) + "}]");
        Activity screen = open();
        assertTrue(AppHost.texts(screen).contains("lily"));
        // isShown is false when the button or any of its parents is not visible.
        assertFalse(screen.findViewById(R.id.btn_common_operation_bar_right).isShown());
        assertFalse(screen.findViewById(R.id.btn_common_operation_bar_left).isShown());
    }

    @Test
    public void acceptPrintsTheOrderOnlyWhenAutoPrintIsOn() throws Exception {
        answers(0, "0");
        Activity screen = open();
        screen.findViewById(R.id.btn_common_operation_bar_right).performClick();
        host.settle();
        // With auto print not set to takeout, accepting starts no print service.
        assertNull(printService());

        // PrintConfig is a shared instance, so the takeout type stays set until it is put back at
        // the end.
        PrintConfig.getInstance().setAutoPrintType(AutoPrintEnum.TAKEOUT.id);
        Activity second = open();
        second.findViewById(R.id.btn_common_operation_bar_right).performClick();
        host.settle();
        Intent print = printService();
        // The print service gets the accepted order's id as an extra.
        assertEquals("1001", print.getStringExtra(AutoPrintFactory.ORDER_ID));
        PrintConfig.getInstance().setAutoPrintType(0);
    }

    /** The auto-print service started since the last look, if any. */
    private static Intent printService() {
        // Drains every service started since the last call and keeps the last print-service start.
        // Because draining consumes the queue, each call only sees starts made after the previous
        // one.
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (AutoPrintService.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void printMenuSendsTheOrderToThePrinter() throws Exception {
        answers(0);
        Activity screen = open();
        // The print item is sent straight to the menu handler with a RoboMenuItem.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_print));
        host.settle();
        // No printer is attached, so the printer says so (without a loaded order it would ask to wait).
        assertEquals("未发现可连接的打印机", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first ListView under a view, or null if there is none. It is
     * public so other tests can use it.
     */
    public static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}

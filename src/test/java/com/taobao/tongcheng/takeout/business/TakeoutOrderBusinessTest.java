/*
 * Drives the seller order list as a ListDataLogic on the gateway, outside any screen. An adapter
 * and a recording StateListener are attached, loadNextPage is called, and the test waits on the
 * main looper until the listener has received the expected number of events. Canned pages of up to
 * ten orders for shop 5 are written with the wid, status, pn and ps params they answer. The second
 * test shows that a failed page is not skipped: the next load asks for the same page again.
 */
package com.taobao.tongcheng.takeout.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taobao.ecoupon.listview.datalogic.StateListener;
import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.adapter.TakeoutOrderAdapter;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutOrderOutput;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListDataLogic;
import unnamed.ListItem;
import unnamed.LoginHelper;

/** The paged order list as the order screens use it: ListDataLogic on the gateway, page by page. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutOrderBusinessTest {

    private static final String API = "mtop.life.diandian.getOrderListForSeller";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startGateway(data.getRoot());
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setNick("shop-owner");
        login.setUserId("1001");
        login.setToken("token-1");
        LoginHelper.onLogin(login);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** One answer: the orders from..to of shop 5, page pn, of the given total. */
    private static String page(int pn, int from, int to, int total) {
        StringBuilder list = new StringBuilder();
        // Orders are named o plus their number and joined with commas after the first. For
        // example, page(2, 11, 12, 12) holds o11 and o12, with a total of 12, on page 2.
        for (int i = from; i <= to; i++) {
            list.append(i > from ? "," : "").append("{\"orderId\": \"o").append(i).append("\", \"shopId\": 5}");
        }
        return "{\"params\": {\"wid\": \"5\", \"status\": \"1\", \"pn\": \"" + pn + "\", \"ps\": \"10\"},"
                + " \"data\": {\"total\": " + total + ", \"list\": [" + list + "]}}";
    }

    /**
     * Replaces the whole answer file, so every call must list each page that should still be
     * answered.
     */
    private void answers(String... answers) throws Exception {
        Files.write(new File(data.getRoot(), API + ".json").toPath(),
                ("[" + String.join(",", answers) + "]").getBytes(StandardCharsets.UTF_8));
    }

    /** What the list screen's controller is told. */
    static class Events implements StateListener {
        /**
         * Records data, finish and error events in the order they arrive. Start and selection
         * events are ignored, so the counts cover only these three.
         */
        final List<String> told = new ArrayList<>();

        @Override
        public void onStartReceive() {
        }

        @Override
        public void onLoadFinish() {
            told.add("finish");
        }

        @Override
        public void onError(String errorcode, String errorStr) {
            told.add("error " + errorcode + " " + errorStr);
        }

        @Override
        public void onDataReceived() {
            told.add("data");
        }

        @Override
        public void onSelectionChanged(int selectionOffset, int operation, int suggestSelection) {
        }
    }

    /**
     * Idles the main looper and sleeps 10 ms per round, for up to 1000 rounds (about ten seconds),
     * until count events are recorded. The exact assertEquals then catches a timeout and also any
     * extra events.
     */
    private static void awaitTold(Events events, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && events.told.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, events.told.size());
    }

    private static List<String> orderIds(TakeoutOrderAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter entry is a ListItem wrapping a TakeoutOrderOutput, and the ids come
            // back in adapter order.
            ids.add(((TakeoutOrderOutput) ((ListItem) adapter.getItem(i)).getData()).getOrderId());
        }
        return ids;
    }

    private ListDataLogic orderList(TakeoutOrderAdapter adapter, Events events) {
        // The arguments 5, 1 and 0 must produce the request that page() answers: wid 5, status 1
        // and ps 10.
        ListDataLogic list = new TakeoutOrderBusiness().orderListForSeller(5, 1, 0);
        list.setAdapter(adapter);
        list.setStateListener(events);
        return list;
    }

    @Test
    public void loadsTwoPagesToTheEnd() throws Exception {
        // 12 orders in all: page 1 holds o1 to o10 and page 2 holds the last two.
        answers(page(1, 1, 10, 12), page(2, 11, 12, 12));
        TakeoutOrderAdapter adapter = new TakeoutOrderAdapter(Robolectric.buildActivity(Activity.class).setup().get(), R.layout.app_order_message_box);
        Events events = new Events();
        ListDataLogic list = orderList(adapter, events);

        list.loadNextPage();
        awaitTold(events, 1);
        // The first page brings only data, because 10 of the 12 orders are loaded.
        assertEquals(List.of("data"), events.told);
        assertEquals(10, adapter.getCount());
        assertEquals("o1", orderIds(adapter).get(0));

        list.loadNextPage();
        awaitTold(events, 3);
        // The second page brings data and then finish, because its two orders reach the total of
        // 12.
        assertEquals(List.of("data", "data", "finish"), events.told);
        assertEquals(12, list.getTotalCount());
        assertEquals("o11", orderIds(adapter).get(10));
        assertEquals("o12", orderIds(adapter).get(11));

        // At the end a further load asks nothing and says the list is finished.
        list.loadNextPage();
        // There is no wait here: with all 12 loaded, the call reports finish before it returns,
        // and the adapter keeps its 12 orders.
        assertEquals(List.of("data", "data", "finish", "finish"), events.told);
        assertEquals(12, adapter.getCount());
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        // Only page 1 is answered, so the request for page 2 fails.
        answers(page(1, 1, 10, 12));
        TakeoutOrderAdapter adapter = new TakeoutOrderAdapter(Robolectric.buildActivity(Activity.class).setup().get(), R.layout.app_order_message_box);
        Events events = new Events();
        ListDataLogic list = orderList(adapter, events);
        list.loadNextPage();
        awaitTold(events, 1);

        // Page 2 has no answer yet: the gateway's failure reaches the screen, the list stays.
        list.loadNextPage();
        awaitTold(events, 2);
        // The error code starts with FAIL_, and the ten orders already loaded remain.
        assertTrue(events.told.get(1), events.told.get(1).startsWith("error FAIL_"));
        assertEquals(10, adapter.getCount());

        // Page 1 is written again because answers() replaces the file. The next load asks for page
        // 2 again, not page 3, and this time ends the list.
        answers(page(1, 1, 10, 12), page(2, 11, 12, 12));
        list.loadNextPage();
        awaitTold(events, 4);
        assertEquals(List.of("data", "finish"), events.told.subList(2, 4));
        assertEquals(12, adapter.getCount());
    }
}

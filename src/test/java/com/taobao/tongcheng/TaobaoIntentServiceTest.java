/*
 * Drives the app's push service with intents shaped as the push channel delivers them, and checks
 * what follows: a notification with the message's title and text, the sound service started with a
 * sound number, the screen a tap leads to, the bound nick, and automatic printing of payments.
 * setUp starts the test gateway in a temporary folder and logs user 42 in, so every test runs
 * signed in; tearDown stops the gateway and destroys the activities the host started. deliver runs
 * the service's work on the test thread and then settles the app. The helpers drain Robolectric's
 * queue of started services, discarding other classes, so each call sees only what was started
 * since the last drain.
 */
package com.taobao.tongcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.taobao.tongcheng.activity.BrowserActivity;
import com.taobao.tongcheng.activity.IndexActivity;
import com.taobao.tongcheng.activity.PushJumpActivity;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.printer.AutoPayPrintFactory;
import com.taobao.tongcheng.printer.AutoPrintEnum;
import com.taobao.tongcheng.printer.AutoPrintFactory;
import com.taobao.tongcheng.printer.AutoPrintService;
import com.taobao.tongcheng.push.PlayMediaService;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginHelper;
import unnamed.PrintConfig;
import unnamed.PushCenter;

/** Push: registration and the bound user, a delivered message's notification, sound and screen. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoIntentServiceTest {

    /**
     * Each test gets a new folder, deleted afterwards, so gateway answer files do not carry over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The shadow of this Application records the activities and services the app starts, which
        // the helpers read.
        app = RuntimeEnvironment.getApplication();
        host.startGateway(tmp.newFolder("gw"));
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setUserId("42");
        login.setNick("owner");
        // The nick "owner" is what registration later binds; "sid-1" is the session logout must
        // clear.
        LoginHelper.onLogin(login);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Hands the intent to the app's push service as the push service does. */
    private void deliver(Intent intent) {
        // onHandleIntent runs on this thread, so its effects exist on return; settle then runs
        // what it posted to the main looper.
        Robolectric.buildService(TaobaoIntentService.class, intent).create().get().onHandleIntent(intent);
        host.settle();
    }

    private void push(String uri) {
        // The body is JSON with title, msg and uri; the uri decides the sound and the screen a tap
        // opens.
        deliver(new Intent().setClassName(app, TaobaoIntentService.class.getName())
                .putExtra("command", "message")
                .putExtra("body", "{\"title\": \"New order\", \"msg\": \"Table 3 ordered\", \"uri\": \"" + uri + "\"}"));
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one: a push that posted nothing, or posted twice, fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the notification: PushJumpActivity starts and names the next screen. */
    private Intent tap(Notification n) {
        // contentIntent may hold a stack of intents; the last is the one on top, which must be
        // PushJumpActivity.
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        Intent jump = stack[stack.length - 1];
        assertEquals(PushJumpActivity.class.getName(), jump.getComponent().getClassName());
        // PushJumpActivity is started for real so it can read the push's uri and ask for the next
        // screen.
        host.start(jump);
        // The next screen is only read from the queue, not started, so its intent is checked
        // without building it.
        return shadowOf(app).getNextStartedActivity();
    }

    private List<Integer> soundsStarted() {
        List<Integer> sounds = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (PlayMediaService.class.getName().equals(started.getComponent().getClassName())) {
                // -1 marks a sound intent that carries no sound number.
                sounds.add(started.getIntExtra("INTENT_MEDIA_PLAY", -1));
            }
        }
        return sounds;
    }

    @Test
    public void aPushedTakeoutOrderNotifiesSoundsAndOpensTheOrder() {
        push("tongcheng://TakeoutOrder?orderid=9001");

        Notification n = onlyNotification();
        assertEquals("New order", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Table 3 ordered", n.extras.getString(Notification.EXTRA_TEXT));
        // Sound 3 for a takeout order, against 100 for a screen the app does not know.
        assertEquals(List.of(3), soundsStarted());
        Intent next = tap(n);
        assertEquals(TakeoutOrderActivity.class.getName(), next.getComponent().getClassName());
        // The uri's query value orderid=9001 reaches the order screen as the "orderid" extra.
        assertEquals("9001", next.getStringExtra("orderid"));
    }

    @Test
    public void aPushWithAWebLinkOpensTheBrowser() {
        push("https://shop.example/notice/7");

        Intent next = tap(onlyNotification());
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // A web uri goes to the browser unchanged, in the "Uri" extra.
        assertEquals("https://shop.example/notice/7", next.getStringExtra("Uri"));
    }

    @Test
    public void aPushForAnUnknownScreenOpensTheIndexWithTheCommonSound() {
        // The unknown host "Nowhere" makes the app fall back to the index screen.
        push("tongcheng://Nowhere?x=1");

        assertEquals(List.of(100), soundsStarted());
        Intent next = tap(onlyNotification());
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registrationBindsTheSignedInNickAndLogoutClearsTheSessionItBindsWith() {
        // the first screen starts the push registration; the push service then reports it
        host.start(new Intent(app, PushJumpActivity.class));
        // settle runs the first screen's start-up, which starts the push service with a
        // "registered" command.
        host.settle();
        Intent registered = null;
        Intent started;
        // Only the last "registered" intent is kept; other started services are drained and
        // dropped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if ("registered".equals(started.getStringExtra("command"))) {
                registered = started;
            }
        }
        assertNotNull(registered);
        // Handing it back runs the push service's report of a finished registration, which binds
        // the signed-in nick.
        deliver(registered);
        assertEquals("owner", PushCenter.getPushNick());

        LoginHelper.onLogout();
        // no session is left for the app to bind the push service with
        assertNull(LoginHelper.getSid());
    }

    private List<Intent> printsStarted() {
        List<Intent> prints = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (AutoPrintService.class.getName().equals(started.getComponent().getClassName())) {
                prints.add(started);
            }
        }
        return prints;
    }

    @Test
    public void aPushedPaymentIsPrintedOnlyWhenPaymentAutoPrintIsOn() {
        // ORDER alone leaves the PAY bit clear, so a payment push must start no print.
        PrintConfig.getInstance().setAutoPrintType(AutoPrintEnum.ORDER.id);
        push("tongcheng://OrderCashList?orderid=5001&shopid=12");
        // Compared with an empty list, so any start of AutoPrintService fails it.
        assertEquals(List.of(), printsStarted());

        // The types are bit flags: OR-ing PAY in turns payment printing on while keeping order
        // printing.
        PrintConfig.getInstance().setAutoPrintType(AutoPrintEnum.ORDER.id | AutoPrintEnum.PAY.id);
        push("tongcheng://OrderCashList?orderid=5002&shopid=12");
        List<Intent> prints = printsStarted();
        assertEquals(1, prints.size());
        // PRINT_TYPE carries a factory class name; for a payment push it is AutoPayPrintFactory.
        assertEquals(AutoPayPrintFactory.class.getName(), prints.get(0).getStringExtra(AutoPrintService.PRINT_TYPE));
        // Only order 5002 is printed; 5001 arrived while PAY was off.
        assertEquals("5002", prints.get(0).getStringExtra(AutoPrintFactory.ORDER_ID));
    }
}

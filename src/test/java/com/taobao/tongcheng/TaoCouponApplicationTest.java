/*
 * Checks that the application, started in the main process, runs its whole start-up: the location
 * manager, the repeating pull alarm, the event bus, the background initializer with its switch
 * container, and the observers that the first activity sets going. The single test reads the
 * Application Robolectric created, then polls with await, because much of the start-up finishes on
 * background threads that post back to the main looper. tearDown destroys the activity the test
 * built, if it got that far. Subscriber is the event-bus target whose onEvent(String) calls are
 * recorded.
 */
package com.taobao.tongcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taobao.tongcheng.message.service.PullingMessageService;
import com.taobao.tongcheng.push.AgooRegister;
import com.taobao.wswitch.api.business.ConfigContainerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;
import unnamed.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class TaoCouponApplicationTest {

    /**
     * Null until the test builds it after the start-up checks; a test that fails earlier leaves it
     * null.
     */
    private ActivityController<Activity> activity;

    @After
    public void tearDown() {
        // Guards the case where an assertion failed before the activity was built.
        if (activity != null) {
            activity.pause().stop().destroy();
        }
    }

    /** Runs the main looper while background start-up tasks finish, until the condition holds (at most 10 s). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of about 10 ms give the ceiling; the condition is tested before each round,
        // so one already true costs no wait.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // idle runs only what is already due on the main looper; the sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Tested once more so a condition that turns true in the last sleep still passes; false
        // means time ran out.
        return condition.getAsBoolean();
    }

    @Test
    public void startsWholeInTheMainProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TaoCouponApplication);
        // The static context must be this very instance, not some other Application.
        assertSame(app, TaoCouponApplication.context);
        assertNotNull(((TaoCouponApplication) app).getLocationManager());

        // The pulling schedule: PullingMessageService every 60 s.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one alarm: scheduling the pull twice would make the size 2.
        assertEquals(1, scheduled.size());
        assertEquals(60_000L, scheduled.get(0).getIntervalMs());
        // The alarm's PendingIntent keeps the service intent, whose component and action are what
        // would be started every minute.
        Intent pull = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(PullingMessageService.class.getName(), pull.getComponent().getClassName());
        assertEquals("PullingMessageService", pull.getAction());

        // The event bus delivers, and registering a subscriber twice delivers once.
        Subscriber subscriber = new Subscriber();
        TaoCouponApplication.eventBus.register(subscriber);
        // The second register must not add a second delivery, and the second unregister must not
        // fail; "after" must not arrive.
        TaoCouponApplication.eventBus.register(subscriber);
        TaoCouponApplication.eventBus.post("hello");
        TaoCouponApplication.eventBus.unregister(subscriber);
        TaoCouponApplication.eventBus.unregister(subscriber);
        TaoCouponApplication.eventBus.post("after");
        assertEquals(List.of("hello"), subscriber.received);

        // The initializer's background start: network permit and the switch container, which a
        // switch set on the device is read from.
        assertTrue(await(TaoCouponApplication::isNetPermit));
        // commit writes at once, so the value is stored before the container is polled.
        app.getSharedPreferences(ConfigContainerAdapter.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("ddmai_android_base.needCheckAuth", "false").commit();
        // "true" is the default getConfig falls back to; the poll waits until the container reads
        // the stored "false".
        assertTrue(await(() -> "false".equals(ConfigContainerAdapter.getInstance()
                .getConfig("", "ddmai_android_base", "needCheckAuth", "true"))));
        // No activity exists yet, so the switch observer has not copied the switch into this
        // preference.
        assertTrue(PrefUtil.getBoolean("storage_need_check_auth", true));

        // The first activity sets the cross-activity observers going: screen metrics, push
        // registration, the usage-tracking receivers, and the config center telling the switch
        // observer.
        assertFalse(AgooRegister.isRegistered());
        // setup takes the activity through create, start and resume, as a first screen would be.
        activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppConfig.screenWidth > 0);
        // Push registration completes off the main thread, so it is awaited rather than asserted
        // at once.
        assertTrue(await(AgooRegister::isRegistered));
        assertTrue(shadowOf((android.app.Application) app).hasReceiverForIntent(new Intent("com.taobao.tongcheng.printer.utlog")));
        // Once the config center tells the switch observer, the "false" set earlier reaches this
        // preference.
        assertTrue(await(() -> !PrefUtil.getBoolean("storage_need_check_auth", true)));
    }

    /**
     * Keeps each String event in arrival order, duplicates included, so the test can compare the
     * exact sequence.
     */
    public static class Subscriber {
        final List<String> received = new ArrayList<>();

        public void onEvent(String event) {
            received.add(event);
        }
    }
}

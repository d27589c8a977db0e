/*
 * Drives the message polling service the way its alarm does, then checks what each poll produces:
 * notifications, the count broadcast, the sounds PlayMediaService is started with, quiet-hour and
 * voice switches, the offline warning limit, and signing in again after a session error. setUp
 * starts the gateway on a per-test folder and signs in user 42 with an account of type 1 and
 * status 1. answerMessages writes the messages reply file straight into that folder. poll creates
 * the service once and then sends it the alarm's intent, so the polls within one test share one
 * service and its state. soundsStarted empties the started-services queue, so each call sees only
 * the sounds started since the previous call.
 */
package com.taobao.tongcheng.message.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.MainActivity;
import com.taobao.tongcheng.datalogic.AccountOption;
import com.taobao.tongcheng.datalogic.LoginOutput;
import com.taobao.tongcheng.push.PlayMediaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginHelper;
import unnamed.PrefUtil;

/** Polling for new messages: notification, count broadcast, voice prompt, quiet hours, offline warning. */
@RunWith(RobolectricTestRunner.class)
public class PullingMessageServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private Application app;
    private File dir;
    /**
     * This stays null until the first poll and is then reused, so a later poll sees the
     * lastNotifyTime left by an earlier one.
     */
    private ServiceController<PullingMessageService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = tmp.newFolder("gw");
        host.startGateway(dir);
        // User 42 matters: the messages reply below answers only requests with userId 42.
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setUserId("42");
        login.setNick("owner");
        LoginHelper.onLogin(login);
        AccountOption account = new AccountOption();
        account.setAccountType(1);
        account.setStatus(1);
        AccountManager.getInstance().setAccount(account);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The data text is spliced in raw as the reply's data value, so it must be a JSON object. A
     * later call overwrites the file, and every later poll reads the same reply again.
     */
    private void answerMessages(String data) throws Exception {
        Files.write(new File(dir, "mtop.life.diandian.messages.json").toPath(),
                ("[{\"params\": {\"userId\": \"42\"}, \"ret\": [\"SUCCESS::ok\"], \"data\": " + data + "}]").getBytes(StandardCharsets.UTF_8));
    }

    /** Fires the app's polling alarm as the system would: the service gets the alarm's intent. */
    private void poll() {
        // The polling alarm must be the next one scheduled, repeating every 60000 ms, which is one
        // minute.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60_000L, alarm.interval);
        // The intent saved in the alarm's PendingIntent is the one the system would deliver to the
        // service.
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        if (service == null) {
            service = Robolectric.buildService(PullingMessageService.class, start).create();
        }
        // Every poll uses flags 0 and start id 1, the way a repeating alarm restarts an already
        // running service.
        service.withIntent(start).startCommand(0, 1);
        host.settle();
    }

    private List<Integer> soundsStarted() {
        List<Integer> sounds = new ArrayList<>();
        Intent started;
        // Services other than PlayMediaService are drained too and dropped, and a missing
        // INTENT_MEDIA_PLAY extra is recorded as -1.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (PlayMediaService.class.getName().equals(started.getComponent().getClassName())) {
                sounds.add(started.getIntExtra("INTENT_MEDIA_PLAY", -1));
            }
        }
        return sounds;
    }

    @Test
    public void aPollWithNewRefundsNotifiesBroadcastsTheCountAndPlaysTheRefundSound() throws Exception {
        // Only refunds are pending (3 with status 1, and no unconfirmed orders), so exactly one
        // notification is expected, id 2014091901, carrying the refund body.
        answerMessages("{\"refundOrder\": 3, \"refundOrderStatus\": 1, \"unConfirmOrder\": 0, \"unConfirmOrderStatus\": 1}");
        poll();

        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(2014091901);
        assertEquals(app.getString(R.string.message_notification_title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.message_notification_body_refund), n.extras.getString(Notification.EXTRA_TEXT));

        // The loop keeps the last broadcast with the service's action, so an earlier broadcast of
        // that action cannot stand in for this poll's count.
        Intent broadcast = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.taobao.tongcheng.message.service".equals(sent.getAction())) {
                broadcast = sent;
            }
        }
        assertNotNull(broadcast);
        assertEquals("refundOrder", broadcast.getStringExtra("msgType"));
        assertEquals(3, broadcast.getIntExtra("count", 0));
        // The refund poll starts the media service once, with code 5.
        assertEquals(List.of(5), soundsStarted());

        // tapping the notification opens the main screen on the refund section
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = (MainActivity) host.start(tap);
        host.settle();
        assertEquals(app.getString(R.string.msgbox_takeout_refund), main.getActionBar().getTitle().toString());
    }

    @Test
    public void insideQuietHoursOrWithTheVoiceOffAPollNotifiesWithoutSound() throws Exception {
        answerMessages("{\"payedOrder\": 1, \"payedOrderStatus\": 1, \"unConfirmOrder\": 2, \"unConfirmOrderStatus\": 1}");
        // The quiet window runs from 30 minutes before now to 30 minutes after, written as
        // hour:minute without zero padding. For example, at 10:35 the start is "10:5" and the end
        // is "11:5".
        Calendar now = Calendar.getInstance();
        Calendar from = (Calendar) now.clone();
        from.add(Calendar.MINUTE, -30);
        Calendar to = (Calendar) now.clone();
        to.add(Calendar.MINUTE, 30);
        PrefUtil.putBoolean("if_disturb", true);
        PrefUtil.putString("start_time", from.get(Calendar.HOUR_OF_DAY) + ":" + from.get(Calendar.MINUTE));
        PrefUtil.putString("end_time", to.get(Calendar.HOUR_OF_DAY) + ":" + to.get(Calendar.MINUTE));
        poll();

        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        // Both kinds still notify under their own ids, 2014091900 and 2014091902, while no sound
        // is started.
        assertNotNull(shadowOf(nm).getNotification(2014091900));
        assertNotNull(shadowOf(nm).getNotification(2014091902));
        assertEquals(List.of(), soundsStarted());

        // outside quiet hours only the kinds whose voice switch is on sound
        PrefUtil.putBoolean("if_disturb", false);
        // The same reply is polled again. With quiet hours off and voice_order off, only one
        // sound, code 4, is expected for the two kinds.
        PrefUtil.putBoolean("voice_order", false);
        poll();
        assertEquals(List.of(4), soundsStarted());
    }

    @Test
    public void offlineTheNetworkWarningSoundsAtMostThreeTimesFiveMinutesApart() throws Exception {
        // no answer for the messages API: every poll fails
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // With no active network, each poll fails, and the service plays warning code 10 in place
        // of a message sound.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<Integer> warnings = new ArrayList<>();
        poll();
        warnings.addAll(soundsStarted());
        assertEquals(List.of(10), warnings);

        poll(); // within five minutes: no second warning
        assertEquals(List.of(), soundsStarted());
        // The first warning plus three more polls, each just past the five-minute gap, are
        // expected to give three warnings in all, so one of these three polls plays nothing.
        for (int i = 0; i < 3; i++) {
            // the app reads the wall clock: the last warning is moved five minutes into the past
            service.get().lastNotifyTime -= 5 * 60 * 1000 + 1;
            poll();
            warnings.addAll(soundsStarted());
        }
        assertEquals(List.of(10, 10, 10), warnings);
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        // No message notification is posted while offline.
        assertNull(shadowOf(nm).getNotification(2014091900));
    }

    @Test
    public void aSessionErrorSignsInAgainWithTheSavedToken() throws Exception {
        // Signs in again, this time with token-1, the token the autoLogin reply is keyed on.
        LoginOutput login = new LoginOutput();
        login.setSid("sid-1");
        login.setUserId("42");
        login.setNick("owner");
        login.setToken("token-1");
        LoginHelper.onLogin(login);
        // The messages call fails with a session-expired code, which starts the sign-in again.
        Files.write(new File(dir, "mtop.life.diandian.messages.json").toPath(),
                "[{\"params\": {}, \"ret\": [\"FAIL_SYS_SESSION_EXPIRED::session expired\"], \"data\": {}}]".getBytes(StandardCharsets.UTF_8));
        // The autoLogin reply answers only token-1 and returns a new session, sid-2.
        Files.write(new File(dir, "com.taobao.client.sys.autoLogin.json").toPath(),
                ("[{\"params\": {\"token\": \"token-1\"}, \"ret\": [\"SUCCESS::ok\"], \"data\": "
                        + "{\"sid\": \"sid-2\", \"userId\": \"42\", \"nick\": \"owner\", \"token\": \"token-2\"}}]").getBytes(StandardCharsets.UTF_8));
        // The account info call that follows the new sign-in is answered with the same type and
        // status as setUp.
        Files.write(new File(dir, "mtop.dd.seller.getAccountInfo.json").toPath(),
                "[{\"params\": {}, \"ret\": [\"SUCCESS::ok\"], \"data\": {\"accountType\": 1, \"status\": 1}}]".getBytes(StandardCharsets.UTF_8));
        poll();

        // sid-2 can only come from the autoLogin reply, so this shows the session was replaced.
        assertEquals("sid-2", LoginHelper.getSid());
    }
}

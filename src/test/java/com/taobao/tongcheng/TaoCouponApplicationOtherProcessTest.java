package com.taobao.tongcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.taobao.tongcheng.push.AgooRegister;
import com.taobao.tongcheng.sqlite.dao.UpdateDAO;
import com.taobao.tongcheng.sqlite.model.UpdateDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.List;

import unnamed.AppConfig;

/** The app started in its push process ("com.taobao.tongcheng:channel"), not the main one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TaoCouponApplicationOtherProcessTest.ChannelProcess.class)
public class TaoCouponApplicationOtherProcessTest {

    /** The running processes as the system reports them in the push process. */
    @Implements(ActivityManager.class)
    public static class ChannelProcess extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                    "com.taobao.tongcheng:channel", android.os.Process.myPid(), null);
            return Collections.singletonList(info);
        }
    }

    @Test
    public void otherProcessRunsOnlyTheInitializerAndTheDatabase() throws Exception {
        TaoCouponApplication app = (TaoCouponApplication) RuntimeEnvironment.getApplication();
        assertEquals("com.taobao.tongcheng:channel", TaoCouponApplication.getProcessName(app));

        // The two steps: the initializer (its background start lets the network go) and SQLite.
        assertTrue(TaoCouponApplicationTest.await(TaoCouponApplication::isNetPermit));
        UpdateDO record = new UpdateDO();
        record.version = "2.0";
        assertEquals("2.0", UpdateDAO.getInstance().getById(UpdateDAO.getInstance().create(record)).version);

        // Nothing of the main process: no pulling schedule, no location manager.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertNull(app.getLocationManager());

        // Activities get the initializer's screen set-up but none of the main-process observers.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppConfig.screenWidth > 0);
        new AppHost().settle();
        assertFalse(AgooRegister.isRegistered());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.taobao.tongcheng.printer.utlog")));
        activity.pause().stop().destroy();
    }
}

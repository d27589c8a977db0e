package com.taobao.tongcheng;

import android.app.ActivityManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The app's process in the running-process list before each test's application is created, as a
 * phone lists it (TaoCouponApplication.onCreate looks its own process name up there). Robolectric
 * keeps that list in a static that it empties after each test and refills only when it makes a
 * new ActivityManager, which it does not for a second test in the same JVM.
 * Registered in META-INF/services.
 */
public class AppProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ReflectionHelpers.getStaticField(ShadowActivityManager.class, "processes");
        if (processes.isEmpty()) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.pid = android.os.Process.myPid();
            info.uid = android.os.Process.myUid();
            info.processName = R.class.getPackage().getName();
            processes.add(info);
        }
    }
}

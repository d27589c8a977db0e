package com.taobao.tongcheng;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import com.taobao.diandian.task.Coordinator;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Each test starts the app as a new process would: Robolectric keeps the app's classes (and their
 * statics) from test to test, so before it creates the test's Application this drops the
 * Application that GlobalConfig cached for the previous test (on a phone there is one per process).
 * Found by Robolectric through META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field application = GlobalConfig.class.getDeclaredField("application");
            application.setAccessible(true);
            // Start-up tasks of the previous test's app still running on the task pool would cache
            // an Application of this one's set-up: let them finish first (a process runs one app).
            Field pool = Coordinator.class.getDeclaredField("sExecutor");
            pool.setAccessible(true);
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) pool.get(null);
            for (int i = 0; i < 200 && tasks.getActiveCount() > 0; i++) {
                Thread.sleep(25);
            }
            application.set(null, null);
            // Until the test's Application is installed, a thread left over from the previous test
            // must find no Application to cache in its place.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object current = activityThread.getDeclaredMethod("currentActivityThread").invoke(null);
            if (current != null) {
                Field initial = activityThread.getDeclaredField("mInitialApplication");
                initial.setAccessible(true);
                initial.set(current, null);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.taobao.tongcheng;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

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
            application.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

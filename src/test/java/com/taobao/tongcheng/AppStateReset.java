package com.taobao.tongcheng;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Before each test's Application is made: the app keeps its Application in a static
 * (GlobalConfig, on a phone one process serves one app), which would still hold the previous
 * test's instance. Registered in META-INF/services.
 */
public class AppStateReset implements TestEnvironmentLifecyclePlugin {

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

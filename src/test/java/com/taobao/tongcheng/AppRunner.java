package com.taobao.tongcheng;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric's runner, with one thing a phone never needs: each test creates a new Application,
 * while GlobalConfig keeps the first one it looked up (a process has only one). Forgetting it
 * before each test lets the new Application find its own process and services.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Field app = sandbox.getRobolectricClassLoader().loadClass("com.taobao.tongcheng.GlobalConfig")
                .getDeclaredField("application");
        app.setAccessible(true);
        app.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}

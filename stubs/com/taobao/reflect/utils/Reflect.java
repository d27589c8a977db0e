// Stand-in for the Taobao SDK's reflection helper: finds a method (declared on the class or a
// superclass, any visibility) and calls it. Failures give null rather than an exception.
package com.taobao.reflect.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class Reflect {
    private Reflect() {
    }

    public static Method getMethod(Class<?> type, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // try the superclass
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    public static Object invokeMethod(Method method, Object target, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            Log.w("Reflect", "invoke " + method.getName() + " failed", e);
            return null;
        }
    }
}

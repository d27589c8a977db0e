/*
 * Extends EventBus so that registering a subscriber twice, or unregistering one that is null or
 * not registered, is ignored. After each new registration, a reflective step finds the handler
 * methods the bus cached for the subscriber's class and marks them accessible.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 重写EventBus方法，避免重复注册
 */
public class FilteredEventBus extends EventBus {

    @Override
    public void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            return;
        }
        super.register(subscriber);
        allowCalls(subscriber.getClass());
    }

    /**
     * The listeners are mostly package-private inner classes. Android's runtime lets the bus call
     * their public onEvent methods; the JVM does not, so the methods the bus found for the class
     * are made accessible.
     */
    @SuppressWarnings("unchecked")
    private static void allowCalls(Class<?> subscriberClass) {
        try {
            Field cacheField = Class.forName("de.greenrobot.event.SubscriberMethodFinder").getDeclaredField("methodCache");
            cacheField.setAccessible(true);
            // The cache is a static field keyed by class name, so it is read with null as the
            // receiver and locked while the entry is looked up.
            Map<String, List<?>> cache = (Map<String, List<?>>) cacheField.get(null);
            List<?> found;
            synchronized (cache) {
                found = cache.get(subscriberClass.getName());
            }
            // A class with no cached entry has nothing to adjust.
            if (found == null) {
                return;
            }
            Field methodField = Class.forName("de.greenrobot.event.SubscriberMethod").getDeclaredField("method");
            methodField.setAccessible(true);
            for (Object subscriberMethod : found) {
                ((Method) methodField.get(subscriberMethod)).setAccessible(true);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are only logged; the subscriber stays registered because
            // super.register has already run.
            LogUtils.error("FilteredEventBus", e.getMessage());
        }
    }

    @Override
    public synchronized void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // A subscriber that was never registered returns early instead of reaching the base class.
        if (!isRegistered(subscriber)) {
            return;
        }
        super.unregister(subscriber);
    }

}

package unnamed;

import de.greenrobot.event.EventBus;

/**
 * 重写EventBus方法，避免重复注册
 */
public class FilteredEventBus extends EventBus {

    /**
     * Registering an already-registered subscriber is a no-op rather than a second registration.
     */
    @Override
    public void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            return;
        }
        super.register(subscriber);
    }

    @Override
    public synchronized void unregister(Object subscriber) {
        // Null or unknown subscribers are ignored, so unregistering twice is harmless.
        if (subscriber == null) {
            return;
        }
        if (!isRegistered(subscriber)) {
            return;
        }
        super.unregister(subscriber);
    }

}

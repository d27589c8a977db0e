package unnamed;

import anetwork.channel.anet.ACallback;

/**
 * Runs the request's timeout handling when its timer fires.
 */
public class TimeoutTask implements Runnable {

    final ACallback callback;

    public TimeoutTask(ACallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ACallback.onTimeout(callback);
    }
}

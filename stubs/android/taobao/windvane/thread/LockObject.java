// Stand-in for the WindVane SDK's wait/notify latch: lwait() blocks until lnotify() has been called
// (at most 20 s); result is 0 for success, set by the producer otherwise.
package android.taobao.windvane.thread;

public class LockObject {

    static final long MAX_WAIT_MS = 20000L;

    public volatile int result = 0;
    private boolean notified;

    public synchronized void lwait() {
        long end = System.currentTimeMillis() + MAX_WAIT_MS;
        while (!notified) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public synchronized void lnotify() {
        notified = true;
        notifyAll();
    }
}

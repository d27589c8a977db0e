package unnamed;

import java.util.Timer;

/**
 * One shared daemon timer for request timeouts.
 */
public class TimerUtils {

    private static Timer timer;

    private TimerUtils() {
    }

    /**
     * A timer that was already scheduled or cancelled cannot be scheduled again; that is logged
     * and ignored.
     */
    public static synchronized void schedule(TimeoutTimer task, long delayMs) {
        if (timer == null) {
            timer = new Timer("request-timeout", true);
        }
        try {
            timer.schedule(task, delayMs);
        } catch (IllegalStateException e) {
            LogUtils.w("TimerUtils", "timeout not scheduled: " + e.getMessage());
        }
    }
}

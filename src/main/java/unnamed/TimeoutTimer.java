package unnamed;

import java.util.TimerTask;

/**
 * Runs the given task once when its delay (TimerUtils.schedule) runs out, unless cancelled first.
 */
public class TimeoutTimer extends TimerTask {

    private final Runnable task;

    public TimeoutTimer(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}

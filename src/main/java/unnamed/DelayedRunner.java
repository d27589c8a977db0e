package unnamed;

import android.os.Process;

/**
 * Runs a task on a thread of its own, off the main thread. The priority says how urgent it is:
 * 1 = normal (e.g. the start-up update check), 2 and up = background work (list pages).
 */
public class DelayedRunner {

    private final Runnable task;
    private final int priority;

    public DelayedRunner(Runnable task, int priority) {
        this.task = task;
        this.priority = priority;
    }

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(priority <= 1 ? Process.THREAD_PRIORITY_DEFAULT : Process.THREAD_PRIORITY_BACKGROUND);
                task.run();
            }
        }, "DelayedRunner");
        thread.start();
    }

    /** Same as start(). */
    public void execute() {
        start();
    }
}

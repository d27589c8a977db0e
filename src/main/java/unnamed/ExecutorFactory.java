/*
 * Builds a pool with exactly four worker threads. The workers are daemons, named from a counter
 * kept per pool. Once idle for sixty seconds they exit, the four core threads included.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool for asynchronous network requests: up to four workers that end after a minute idle.
 */
public class ExecutorFactory {

    private ExecutorFactory() {
    }

    public static ThreadPoolExecutor create() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are both four and the queue has no bound, so a fifth concurrent
        // task waits in the queue instead of adding a thread.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "ANet-request-" + count.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    }
                });
        // Without this, the sixty-second keep-alive would apply to nothing and the four core
        // threads would stay alive forever.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}

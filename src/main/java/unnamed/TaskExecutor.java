/*
 * Runs a DnsTask for each posted DNS event on a single worker thread with a bounded queue.
 */
package unnamed;

import com.spdu.httpdns.DnsEvent;
import com.spdu.httpdns.ThreadType;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public final int queueSize = 10;
    public final int maxPoolSize = 1;
    public final int corePoolSize = 1;
    /**
     * One thread and a queue of 10. A post made while the thread is busy and the queue is full is
     * dropped silently by DiscardPolicy. The idle thread is kept, because core threads don't time
     * out by default.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(queueSize), new ThreadPoolExecutor.DiscardPolicy());

    public TaskExecutor() {
    }

    public void post(ThreadType tt, DnsEvent event) {
        if (executor != null) {
            DnsTask t = new DnsTask(tt, event);
            executor.execute(t);
        }
    }

}

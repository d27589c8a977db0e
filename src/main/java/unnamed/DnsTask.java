package unnamed;

import com.spdu.httpdns.DnsEvent;
import com.spdu.httpdns.ThreadType;

import mtopsdk.common.util.TBSdkLog;

/**
 * One HTTP-DNS event handed to TaskExecutor's single worker thread.
 */
public class DnsTask implements Runnable {
    private static final String TAG = "DnsTask";

    private final ThreadType threadType;
    private final DnsEvent event;

    public DnsTask(ThreadType threadType, DnsEvent event) {
        this.threadType = threadType;
        this.event = event;
    }

    /**
     * The event carries nothing this app reads, so handling it means recording that it ran.
     */
    @Override
    public void run() {
        TBSdkLog.d(TAG, "dns event " + event + " on " + threadType);
    }
}

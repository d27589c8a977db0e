package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Sends requests that nobody waits for (persistent-channel requests) in the background.
 */
public class ChainDispatcher {

    private static ThreadPoolExecutor executor;

    private ChainDispatcher() {
    }

    public static synchronized void dispatch(RequestContext context) {
        if (executor == null) {
            executor = ExecutorFactory.create();
        }
        executor.submit(new RequestTask(context, null, null, null));
    }
}

// Stand-in for the WindVane SDK's connection manager: runs a GET through HttpConnector on a worker
// thread and hands the HttpResponse to the listener on that thread.
package android.taobao.windvane.connect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectManager {

    private static ConnectManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicInteger tokens = new AtomicInteger();

    private ConnectManager() {
    }

    public static synchronized ConnectManager getInstance() {
        if (instance == null) {
            instance = new ConnectManager();
        }
        return instance;
    }

    public int connect(final String url, final HttpConnectListener listener) {
        final int token = tokens.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest request = new HttpRequest(url);
                request.setRedirect(true);
                HttpResponse response = new HttpConnector().syncConnect(request);
                if (listener != null) {
                    listener.onFinish(response, token);
                }
            }
        });
        return token;
    }
}

package unnamed;

import android.text.TextUtils;

import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;

import anetwork.channel.aidl.ParcelableRequest;

/**
 * One request on its way through the network layer: the request, where it goes (host, ip, port),
 * its id and how often it has been retried.
 */
public class RequestContext {

    /** Request type of a plain request. */
    public static final int defaultType = 0;

    /** A failed request is sent once more before it is given up (or degraded). */
    private static final int MAX_RETRY = 1;

    private static final AtomicInteger sequence = new AtomicInteger();

    private final ParcelableRequest request;
    private final int type;
    private final int requestId;
    private String host;
    private String port;
    private int retryCount;

    public RequestContext(ParcelableRequest request, int type) {
        this.request = request;
        this.type = type;
        this.requestId = sequence.incrementAndGet();
        parseAddress();
    }

    private void parseAddress() {
        if (request == null || TextUtils.isEmpty(request.url)) {
            return;
        }
        try {
            URI uri = new URI(request.url);
            host = uri.getHost();
            int p = uri.getPort();
            if (p < 0) {
                p = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            }
            port = String.valueOf(p);
        } catch (Exception e) {
            LogUtils.w("RequestContext", "bad url " + request.url + ": " + e.getMessage());
        }
    }

    public ParcelableRequest getRequest() {
        return request;
    }

    public int getType() {
        return type;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getHost() {
        return host;
    }

    /** No HTTP-DNS here: the address connected to is the host name itself. */
    public String getIp() {
        return host;
    }

    public String getPort() {
        return port;
    }

    /** What a degraded (plain HTTP) attempt sends: the same request. */
    public ParcelableRequest getDegradeParam() {
        return request;
    }

    public synchronized void addRetryCount() {
        retryCount++;
    }

    public synchronized int getRetryCount() {
        return retryCount;
    }

    public synchronized boolean canRetry() {
        return retryCount <= MAX_RETRY;
    }
}

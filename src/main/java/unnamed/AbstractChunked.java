package unnamed;

import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpHost;

import anetwork.channel.http.NetworkStatusHelper;

/**
 * Base of a chunked long connection: the request headers, the id of the connection, the body
 * stream once a response has arrived, the proxy to go through and the error report.
 */
public abstract class AbstractChunked {
    private static final String TAG = "AbstractChunked";

    protected Map<String, String> headers;
    protected String connectId;
    protected volatile InputStream inputStream;

    protected abstract void connect(String url);

    protected abstract void disconnect();

    protected abstract void close();

    protected boolean hasProxy() {
        return NetworkStatusHelper.getProxy() != null;
    }

    protected String getProxyHost() {
        HttpHost proxy = NetworkStatusHelper.getProxy();
        return proxy == null ? null : proxy.getHostName();
    }

    protected int getProxyPort() {
        HttpHost proxy = NetworkStatusHelper.getProxy();
        return proxy == null ? -1 : proxy.getPort();
    }

    /**
     * The connection has failed with the given code; it is dropped.
     */
    protected void onError(int errorCode, Throwable cause) {
        LogUtils.log(TAG, "chunked connectId:[" + connectId + "] error " + errorCode, cause);
        disconnect();
    }
}

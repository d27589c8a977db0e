// Stand-in for the network SDK's request: URI, method, headers and redirect flag.
package anetwork.channel;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final URI uri;
    private String method = "GET";
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private boolean followRedirects = true;
    private int connectTimeout = 10000;
    private int readTimeout = 15000;

    public Request(URI uri) {
        this.uri = uri;
    }

    public URI getURI() {
        return uri;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}

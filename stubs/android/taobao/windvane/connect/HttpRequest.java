// Stand-in for the WindVane SDK's HTTP request description: URL, method, headers, body, redirect flag, timeouts.
package android.taobao.windvane.connect;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private final String url;
    private String method = "GET";
    private Map<String, String> headers = new HashMap<String, String>();
    private byte[] body;
    private boolean redirect = true;
    private int connectTimeout = 10000;
    private int readTimeout = 15000;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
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

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}

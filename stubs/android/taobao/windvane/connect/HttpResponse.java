// Stand-in for the WindVane SDK's HTTP response: status code, headers (first value per name,
// names in lower case) and body.
package android.taobao.windvane.connect;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {

    private int httpCode;
    private Map<String, String> headers = new HashMap<String, String>();
    private byte[] data;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return httpCode >= 200 && httpCode < 300;
    }
}

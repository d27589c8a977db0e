// Stand-in for the WindVane SDK's network proxy response: status code, headers, body and its network figures.
package android.taobao.windvane.connect;

import android.taobao.windvane.monitor.WVPerformanceMonitorInterface;

import java.util.HashMap;
import java.util.Map;

public class IResponse {

    public WVPerformanceMonitorInterface.NetStat mNetstat;
    private int statusCode;
    private Map<String, String> headers = new HashMap<String, String>();
    private byte[] data;

    public IResponse(int statusCode, Map<String, String> headers, byte[] data) {
        this.statusCode = statusCode;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeadersMap() {
        return headers;
    }

    public byte[] getData() {
        return data;
    }
}

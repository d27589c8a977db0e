// Stand-in for the WindVane SDK's performance monitor: page/resource status codes and load times.
package android.taobao.windvane.monitor;

import java.util.Map;

public interface WVPerformanceMonitorInterface {

    void didGetPageStatusCode(String url, int statusCode, int type, Map<String, String> headers, NetStat netStat);

    void didGetResourceStatusCode(String url, int statusCode, int type, Map<String, String> headers, NetStat netStat);

    void didResourceStartLoadAtTime(String url, long time);

    void didResourceFinishLoadAtTime(String url, long time);

    /** Network figures of one download. */
    class NetStat {
        public long connectTime;
        public long firstDataTime;
        public long totalTime;
        public long dataSize;
    }
}

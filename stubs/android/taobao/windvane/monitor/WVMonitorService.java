// Stand-in for the WindVane SDK's monitor registry; no monitor is set unless one is registered.
package android.taobao.windvane.monitor;

public class WVMonitorService {

    private static volatile WVPerformanceMonitorInterface performanceMonitor;

    private WVMonitorService() {
    }

    public static WVPerformanceMonitorInterface getPerformanceMonitor() {
        return performanceMonitor;
    }

    public static void registerPerformanceMonitor(WVPerformanceMonitorInterface monitor) {
        performanceMonitor = monitor;
    }
}

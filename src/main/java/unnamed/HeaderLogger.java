/*
 * Writes one debug line that tags a request's header map with its id, and only when SDK logging is
 * on.
 */
package unnamed;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * Logs the response headers of one request.
 */
public class HeaderLogger {

    private HeaderLogger() {
    }

    public static void logHeaders(String requestId, Map<String, ?> headers) {
        if (TBSdkLog.isPrintLog()) {
            TBSdkLog.d("ANet.Headers", "[" + requestId + "] " + headers);
        }
    }
}

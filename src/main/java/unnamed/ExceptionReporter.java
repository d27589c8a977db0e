package unnamed;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * Reports a network exception event (page, event id, error and details) to the log.
 */
public class ExceptionReporter {

    private ExceptionReporter() {
    }

    public static void report(String page, int eventId, int error, String arg, String host,
                              Map<String, String> args) {
        TBSdkLog.e("ANet.Exception", page + " " + eventId + " error=" + error + " host=" + host
                + (arg == null || arg.length() == 0 ? "" : " " + arg) + " " + args);
    }
}

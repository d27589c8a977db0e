// Stand-in for the mtop SDK's logger: writes to android.util.Log (System.err when android.util.Log
// is not usable, as on a plain JVM). Debug and info lines only while the print flag is on.
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {

    private static volatile boolean printLog = true;

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void d(String tag, String msg) {
        if (printLog) {
            log(Log.DEBUG, tag, msg, null);
        }
    }

    public static void i(String tag, String msg) {
        if (printLog) {
            log(Log.INFO, tag, msg, null);
        }
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    private static void log(int level, String tag, String msg, Throwable t) {
        try {
            Log.println(level, tag, t == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(t));
        } catch (Throwable noAndroidLog) {
            System.err.println(tag + ": " + msg);
            if (t != null) {
                t.printStackTrace();
            }
        }
    }
}

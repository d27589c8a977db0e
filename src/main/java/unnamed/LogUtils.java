/*
 * Gates Android logging on a debug switch: verbose, debug, info and warning calls reach
 * android.util.Log only while isDebug() is true, and error calls always do. The short and long
 * names are aliases that forward to the same level.
 */
package unnamed;

import android.util.Log;

import com.taobao.tongcheng.GlobalConfig;

/**
 * App logger over android.util.Log. Debug, info and warning lines are written only while logging
 * is on (GlobalConfig.logEnabled or setDebug(true)); errors are always written.
 */
public class LogUtils {

    /**
     * Volatile, so a switch made on one thread is seen by logging calls on others. It only adds to
     * GlobalConfig.logEnabled: setting it false cannot silence logging while that flag is on.
     */
    private static volatile boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug || GlobalConfig.logEnabled;
    }

    public static void verbose(String tag, String msg) {
        if (isDebug()) {
            // String.valueOf writes a null message as the text "null" rather than passing null to
            // Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void info(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    /** Warning-level line (name kept from the callers). */
    public static void b(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        // Errors skip the isDebug check, so they are written even while logging is off.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}

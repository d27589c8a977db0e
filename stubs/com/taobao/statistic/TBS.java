// Stand-in for the usage-tracking SDK's static entry point (TBS): nothing is sent anywhere;
// every call is written to the Android log under the tag "TBS".
package com.taobao.statistic;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

public class TBS {
    static final String TAG = "TBS";

    private TBS() {
    }

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void setEnvironment(Context context) {
        log("setEnvironment");
    }

    public static void turnDebug() {
        log("turnDebug");
    }

    public static void turnOnSecuritySDKSupport() {
        log("turnOnSecuritySDKSupport");
    }

    /**
     * The app key is neither kept nor logged here, whereas the tracking SDK uses it to identify
     * the app whose data it reports.
     */
    public static void setKey(String appKey, String appName) {
        log("setKey appName=" + appName);
    }

    public static void setChannel(String channel) {
        log("setChannel " + channel);
    }

    public static void init() {
        log("init");
    }

    public static void uninit() {
        log("uninit");
    }

    public static void updateUserAccount(String nick, String userId) {
        log("updateUserAccount nick=" + nick + " userId=" + userId);
    }

    /** Page enter/leave and control clicks. */
    public static class Page {
        private Page() {
        }

        public static void enterWithPageName(String pageKey, String pageName) {
            log("Page.enter " + pageKey + " " + pageName);
        }

        public static void leave(String pageKey) {
            log("Page.leave " + pageKey);
        }

        public static void goBack() {
            log("Page.goBack");
        }

        public static void ctrlClicked(CT type, String name) {
            log("Page.ctrlClicked " + type + " " + name);
        }
    }

    /** Custom events. */
    public static class Ext {
        private Ext() {
        }

        public static void commitEvent(String eventName, Properties properties) {
            log("Ext.commitEvent " + eventName + " " + properties);
        }

        public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            log("Ext.commitEvent " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + Arrays.toString(args));
        }

        public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            log("Ext.commitEvent " + pageName + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " "
                    + Arrays.toString(args));
        }
    }

    /** Caught exceptions the app reports. */
    public static class Adv {
        private Adv() {
        }

        public static void onCaughException(Throwable t) {
            Log.w(TAG, "Adv.onCaughException", t);
        }
    }

    /** The SDK's crash handler; the stand-in installs none. */
    public static class CrashHandler {
        private CrashHandler() {
        }

        public static void disableEffect() {
            log("CrashHandler.disableEffect");
        }

        public static void turnOff() {
            log("CrashHandler.turnOff");
        }
    }
}

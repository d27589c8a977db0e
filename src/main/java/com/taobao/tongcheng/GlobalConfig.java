/*
 * Holds process-wide static settings that init loads once from string resources: the tracking ID,
 * the logging and tracking switches, and the server environment, whose URLs and app key are copied
 * into static fields. Callers must run init before using the getters, because the URL and key
 * fields stay null until then. getVersionName also reads appContext. The version name is looked up
 * lazily from the package manager and cached. The Application is found lazily by reflection and
 * cached under the class lock.
 */
package com.taobao.tongcheng;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.ConfigSwitch;
import unnamed.LogUtils;

/**
 * 应用配置
 * 
 */
public class GlobalConfig {

    /**
     * Set by init when the isprintlog switch is on. It gates user-track logging, turns off the
     * crash handler flag and drives both debug flags.
     */
    public static boolean logEnabled = false;
    public static boolean userTrackEnabled;
    public static boolean userTrackLogEnabled;
    public static boolean crashHandlerEnabled;
    public static boolean debugFlag;
    public static boolean debugMode;
    /** Whether the push database also gets the push_statistics table (read when it is created). */
    public static boolean pushStatisticsEnabled;

    /**
     * Set only by init. getVersionName reads its package name, so it must be set before that call.
     */
    private static Context appContext;
    /**
     * Resolved from the app_environment resource. init dereferences it right away, so the resource
     * must hold one of the constant names ONLINE, PREVIEW or DAILY.
     */
    public static Environment currentEnvironment;

    /**
     * base url without ssl link
     */
    private static String baseUrl;

    /**
     * base url with ssl link
     */
    private static String baseSecureUrl;

    private static String registerUrl;

    private static String appKey;

    private static String ttid = "888888";

    private static String ttidWithVersion = "888888@ddzs_android_1.0.0";
    
    private static String versionName;
    
    public static void init(Context context) {
        appContext = context;
        String ttidStr = appContext.getResources().getString(R.string.ttid);
        if(ttidStr != null){
            ttid = ttidStr;
            // Calls getVersionName, which needs the appContext set just above.
            ttidWithVersion = ttid + "@ddzs_android_"+GlobalConfig.getVersionName();
        }
        if (ConfigSwitch.isConfigEnabled(R.string.isprintlog)) {
            logEnabled = true;
        }
        currentEnvironment = Environment.to(appContext.getResources().getString(R.string.app_environment));
        baseUrl = currentEnvironment.getBaseUrl();
        baseSecureUrl = currentEnvironment.getBaseSecureUrl();
        registerUrl = currentEnvironment.getRegisterUrl();
        appKey = currentEnvironment.getAppKey();

        userTrackEnabled = ConfigSwitch.isConfigEnabled(R.string.userTrackEnabled);
        // logEnabled makes these two exclusive: with logging on only user-track logging can be
        // true, and with it off only the crash handler flag can be.
        userTrackLogEnabled = logEnabled && ConfigSwitch.isConfigEnabled(R.string.userTrackLogEnable);
        crashHandlerEnabled = !logEnabled && ConfigSwitch.isConfigEnabled(R.string.crashHandlerEnabled);

        debugFlag = logEnabled;
        debugMode = logEnabled;
    }

    public static String getRegisterUrl() {
        return registerUrl;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getTtidWithVersion() {
        return ttidWithVersion;
    }

    /**
     * The first lookup is cached whether it succeeds or fails. Any exception leaves the fallback
     * "1.0.0" in the cache, so later calls never retry.
     */
    public static String getVersionName() {
        if (versionName != null) {
            return versionName;
        }
        try {
            versionName  = TaoCouponApplication.context.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtils.warn(GlobalConfig.class.getCanonicalName(), "getVersionName exception, msg: " + e.getMessage());
            versionName = "1.0.0";
        }
        
        return versionName;
    }

    /**
     * Each constant carries a host segment that goes into the %s of every URL template, so DAILY
     * puts waptest into all three URLs.
     */
    public enum Environment {
        ONLINE("m"), PREVIEW("wapa"), DAILY("waptest");

        private String placeholder;
        private String appKey;
        private static final String BASE_URL = "http://api.%s.taobao.com/rest/api3.do";
        private static final String BASE_SECURE_URL = "https://api.%s.taobao.com/rest/api3.do";
        private static final String REGISTER_URL = "http://u.%s.taobao.com/reg/newUser.htm";

        Environment(String placeholder) {
            this.placeholder = placeholder;
            // Only the waptest placeholder, used by DAILY, gets the first key. ONLINE and PREVIEW
            // share the other one.
            this.appKey = placeholder.equals("waptest") ? "60007883" : "21460389";
        }

        public String getBaseUrl() {
            return String.format(BASE_URL, placeholder);
        }

        public String getBaseSecureUrl() {
            return String.format(BASE_SECURE_URL, placeholder);
        }

        public String getRegisterUrl() {
            return String.format(REGISTER_URL, placeholder);
        }

        public String getAppKey() {
            return appKey;
        }

        /**
         * Matches the constant name, not the placeholder, so "DAILY" resolves but "waptest"
         * returns null. Null input or no match also returns null.
         */
        public static Environment to(String placeholder) {

            if (placeholder != null) {
                for (Environment environment : Environment.values()) {
                    if (environment.name().equals(placeholder)) {
                        return environment;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Synchronized so that concurrent first calls load the Application only once. If reflection
     * fails, the field stays null and the next call tries again.
     */
    public synchronized static Application getApplication() {
        if (application == null) {
            application = loadApplication();
        }
        return application;
    }

    private static Application application;

    private static Application loadApplication() {
        Application application = null;
        try {
            // Reads the hidden mInitialApplication field of the current ActivityThread by
            // reflection. Any exception is printed and the method returns null.
            Class<?> activitythread = Class.forName("android.app.ActivityThread");
            Method m_currentActivityThread = activitythread.getDeclaredMethod("currentActivityThread");
            Field f_mInitialApplication = activitythread.getDeclaredField("mInitialApplication");
            f_mInitialApplication.setAccessible(true);
            Object current = m_currentActivityThread.invoke(null);
            Object app = f_mInitialApplication.get(current);
            application = (Application) app;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return application;
    }
}

/*
 * Application entry point. It stores itself in a static field, loads GlobalConfig, then branches
 * on whether it runs in the main process, where the process name equals the package name. The main
 * process registers lifecycle observers, runs AppInitializer, schedules message pulling, opens the
 * database, builds the event bus and location manager, and, when logging is on, wraps the
 * uncaught-exception handler. Any other process only runs AppInitializer and opens the database.
 * The class also keeps an offset clock that estimates server time from the last server timestamp
 * plus elapsed realtime, and a network-permission flag that can only be switched on.
 */
package com.taobao.tongcheng;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.SystemClock;

import com.activeandroid.ActiveAndroid;
import com.taobao.tongcheng.lifecycle.DeLeakActivityLifecycleObserver;
import com.taobao.tongcheng.message.service.PullingMessageService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AppInitializer;
import unnamed.CacheManager;
import unnamed.ClientSwitchConfigObserver;
import unnamed.ConfigCenterLifecycleObserver;
import unnamed.CrossActivityLifecycleObserver;
import unnamed.FilteredEventBus;
import unnamed.LocationManager;
import unnamed.LogUtils;
import unnamed.PullingServiceScheduler;
import unnamed.PushRegisterObserver;
import unnamed.UserTrackObserver;

public class TaoCouponApplication extends PanguApplication {
    private static final String TAG = "TaoCouponApplication";
    /**
     * Set first in onCreate because GlobalConfig.init and getVersionName read it. It is null
     * before onCreate runs.
     */
    public static TaoCouponApplication context;
    /**
     * Created only in the main process by initEventbus, so it stays null in every other process.
     */
    public static FilteredEventBus eventBus;
    private String PACKAGE_NAME;
    private String PROCESS_NAME;
    private LocationManager locationManager;

    public static final boolean HONEYCOMB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static final boolean GINGERBREAD = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

    /**
     * Interval passed to PullingServiceScheduler when it schedules PullingMessageService.
     */
    private static final int mPullIntervalSecond = 60;

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        GlobalConfig.init(context);
        // If no running process matches this pid, getProcessName returns the empty string. That
        // never equals the package name, so the non-main branch runs.
        PROCESS_NAME = getProcessName(this);
        PACKAGE_NAME = GlobalConfig.getApplication().getPackageName();
        if (PACKAGE_NAME.equals(PROCESS_NAME)) {
            initCore();
            initZg();
        } else {
            AppInitializer initializer = new AppInitializer();
            initializer.init(PROCESS_NAME);
            this.initSQLite();
        }
        LogUtils.debug(TAG, "start init time=" + System.currentTimeMillis() + "; PROCESS_NAME=" + PROCESS_NAME + ";PACKAGE_NAME=" + PACKAGE_NAME);

    }
    public LocationManager getLocationManager() {
        return locationManager;
    }

    /**
     * Starts false and only netPermit changes it, always to true. Nothing here resets it.
     */
    private static boolean sNetPermit = false;

    /**
     * -1 means no server time has been received yet, so getServerTime falls back to the device
     * clock. mLocalTime is the elapsedRealtime value at the last update.
     */
    private static long mServerBaseTime = -1;
    private static long mLocalTime = 0L;

    public static TaoCouponApplication getInstance(){
        return context;
    }

    /**
     * 获取服务器当前时间
     */
    public static String getServerTimeString() {
        // Integer division drops the milliseconds, so 12345678 ms becomes "12345".
        String timeStr = String.valueOf(getServerTime() / 1000L);
        LogUtils.debug(TAG, "server time(second) is " + timeStr);
        return timeStr;
    }

    /**
     * 获取服务器当前时间
     */
    public static long getServerTime() {
        long currentTime;
        // Example: with server time 1000000 recorded when elapsedRealtime was 5000, a call at
        // elapsedRealtime 8000 returns 1003000. A server time of zero or below counts as unset.
        if (mServerBaseTime > 0) {
            // 时间的计算是通过SystemClock.elapsedRealtime()进行计算,此方法包括设备休眠后的时间,即休眠也会进行计时
            // 注意：修改本地时间不影响mServerBaseTime变量的值
            long deviceRunningTime = SystemClock.elapsedRealtime() - mLocalTime;
            currentTime = deviceRunningTime + mServerBaseTime;
        } else {
            // fall back to system time
            currentTime = System.currentTimeMillis();
        }
        return currentTime;
    }

    /**
     * Anchors the server clock by storing the server timestamp together with the current
     * elapsedRealtime, so getServerTime can add the time elapsed since. Passing a value of zero or
     * below switches getServerTime back to the device clock.
     */
    public static void updateTimeInfo(long serviceTime) {
        mServerBaseTime = serviceTime;
        mLocalTime = SystemClock.elapsedRealtime();
        LogUtils.debug("TAG", "update time info--server time:" + new Date(mServerBaseTime) + " localTime(ns):" + mLocalTime);

    }

    public static void netPermit() {
        sNetPermit = true;
    }

    public static boolean isNetPermit() {
        return sNetPermit;
    }

    public static String getVersion() {
        return GlobalConfig.getVersionName();
    }

    private void initSQLite() {
        LogUtils.debug(TAG, "initSQLite");
        ActiveAndroid.initialize(this, GlobalConfig.logEnabled);
    }

    private void initPullMessage() {
        LogUtils.debug(TAG, "Start pulling service...");
        PullingServiceScheduler.schedule(GlobalConfig.getApplication(), mPullIntervalSecond, PullingMessageService.class, "PullingMessageService");
    }

    private void initEventbus() {
        // EventBus 2.4.0 has one static reset, clearCaches(); the second obfuscated call has no
        // counterpart there.
        EventBus.clearCaches();
        // Each call replaces the static eventBus with a new instance, discarding the previous one.
        eventBus = new FilteredEventBus();
    }

    /**
     * Finds this process's entry by pid in the running-process list and returns its name, or the
     * empty string when no entry matches.
     */
    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * SD Card挂载广播接受者
     */
    public class SdCardReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Each listed media state change, including a new mount, rebuilds the anclient cache
            // with the same host pattern. All other actions are ignored.
            if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL) || action.equals(Intent.ACTION_MEDIA_NOFS) || action.equals(Intent.ACTION_MEDIA_REMOVED) || action.equals(Intent.ACTION_MEDIA_SHARED)
                    || action.equals(Intent.ACTION_MEDIA_UNMOUNTABLE) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                CacheManager.getInstance().reinitCache(GlobalConfig.getApplication(), "anclient", ".*taobao.*|.*cdn.*");
            }

        }
    }

    /**
     * Main-process setup, called from onCreate after initCore.
     */
    public void initZg(){
        initPullMessage();
        initSQLite();
        initEventbus();
        locationManager = new LocationManager(context);
        if (GlobalConfig.logEnabled) {
            // The old handler is captured before it is replaced so the new one can delegate to it.
            // An OutOfMemoryError first triggers a heap dump. Then the previous handler runs, or,
            // if there was none, the stack is printed and the process is killed.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(final Thread thread, final Throwable ex) {
                    if (ex instanceof OutOfMemoryError) {
                        dumpHprof();
                    }
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, ex);
                    } else {
                        ex.printStackTrace();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(10);
                    }
                }
            });
        }

    }
    public void initCore(){
        //put observer before AppInitializer Before the app initialization.
        registerCrossActivityLifecycleCallback(new CrossActivityLifecycleObserver());
        registerActivityLifecycleCallbacks(new DeLeakActivityLifecycleObserver());
        registerCrossActivityLifecycleCallback(new PushRegisterObserver());
        registerCrossActivityLifecycleCallback(new UserTrackObserver());
        AppInitializer initializer = new AppInitializer();
        initializer.init(PROCESS_NAME);
        // Registered after AppInitializer runs, with ClientSwitchConfigObserver attached before
        // registration.
        ConfigCenterLifecycleObserver configCenterObserver=new ConfigCenterLifecycleObserver();
        configCenterObserver.addObserver(new ClientSwitchConfigObserver());
        registerCrossActivityLifecycleCallback(configCenterObserver);
    }
    private void dumpHprof() {
        // Dumps only when external storage is mounted. Files are named by a second-resolution
        // timestamp, so two dumps within the same second use the same path.
        if (!Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            LogUtils.error(TAG, "Can't dump hprof, sd card is unmounted");
        } else {
            try {
                File file = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/ddmai/OOM/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                String time = df.format(new Date());
                File outfile = new File(file.getAbsolutePath(), "hprof-" + time + ".hprof");
                LogUtils.debug(TAG, "dump = " + outfile.getAbsolutePath());
                Debug.dumpHprofData(outfile.getAbsolutePath());
            } catch (Exception e) {
                LogUtils.error(TAG, "Can't dump hprofFile, " + e);
                e.printStackTrace();
            }
        }
    }
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY.
        return list.size() > 0;
    }
}

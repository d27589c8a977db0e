/*
 * Initializes the config container on a background task each time an activity starts. The first
 * run captures the app key, the SDK app version and the device id, and attaches every observer
 * added so far to the container. Later runs only refetch the device id if it is still null or
 * empty, then call init again with the stored values. Observers added after the first start are
 * never attached. The fourth init argument is the negation of GlobalConfig.logEnabled.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.taobao.diandian.task.Coordinator;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.PanguApplication;
import com.taobao.wswitch.api.business.ConfigContainerAdapter;

import java.util.ArrayList;
import java.util.Observer;
import java.util.concurrent.Future;

import mtopsdk.mtop.global.SDKConfig;

/**
 * 配置中心初始化
 */
public class ConfigCenterLifecycleObserver implements PanguApplication.CrossActivityLifecycleCallback{

    private String deviceId;
    private String appVersion;
    private String appKey;
    private ArrayList<Observer> observers = new ArrayList<Observer>();
    /**
     * Set to false only at the end of the first-run block; if that block throws before then, it
     * runs again on the next start.
     */
    private boolean firstRun = true;
    private String[] configKeys = new String[]{"ddmai_android_base"};

    public void addObserver(Observer ob) {
        if (ob != null) {
            observers.add(ob);
        }
    }

    private void initConfigCenter(Context context) {
        try {
            //init once
            LogUtils.debug("ConfigCenterLifecycleObserver","ConfigCenterLifecycleObserver:" + firstRun);
            if(firstRun) {
                appKey = AppKeyProvider.getAppKey(0);
                appVersion = SDKConfig.getInstance().getGlobalAppVersion();
                fetchDeviceId(context);
                for(Observer ob:observers) {
                    ConfigContainerAdapter.getInstance().addObserver(ob);
                }
                firstRun = false;
            }

            //如果第一次启动时获取deviceId失败，再次获取
            if(deviceId == null || "".equals(deviceId)) {
                fetchDeviceId(context);
            }
            // Runs on every start, not only the first, so the container is re-initialized each
            // time with the same key, version and configKeys.
            ConfigContainerAdapter.getInstance().init(appKey, deviceId, appVersion, !GlobalConfig.logEnabled, configKeys);
        }catch (Exception e) {
            LogUtils.error("ConfigCenterLifecycleObserver", "ConfigContainer init error");
        }
    }

    private void fetchDeviceId(Context context) {
        try {
            Future<String> deviceIdResult= DeviceIdManager.getInstance().getDeviceIdAsync(context, appKey);
            // Blocks the background task until the async lookup finishes; on failure deviceId
            // keeps its previous value, which is null on the first run.
            deviceId = deviceIdResult.get();
        }catch (Exception e) {
            LogUtils.info("ConfigCenterLifecycleObserver", "deviceIdResult.get exception,msg:"+e.getMessage());
        }
        LogUtils.info("ConfigCenterLifecycleObserver", "deviceId="+deviceId+", appKey="+appKey);
    }

    @Override
    public void onCreated(Activity activity) {

    }

    @Override
    public void onStarted(Activity activity) {
        //后台获取deviceId并初始化配置中心
        Coordinator.postTask(new Coordinator.TaggedRunnable("initConfigCenterSdk") {
            @Override
            public void run() {
                initConfigCenter(activity.getApplicationContext());
            }
        });
    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {

    }
}

/*
 * Fetches a remote configuration for a concrete subclass and keeps it in key-value storage,
 * refreshing no more often than a time window allows. updateConfig checks an in-flight flag and
 * the stored last-update time through isNeedUpdate. doUpdateConfig then starts an asynchronous
 * request whose callback decodes the body, asks the subclass whether to save it, and records the
 * time. Every key is prefixed with the concrete class name, so each subclass keeps its own
 * timestamp and data.
 */
package android.taobao.windvane.config;

import android.taobao.windvane.connect.ConnectManager;
import android.taobao.windvane.connect.HttpConnectListener;
import android.taobao.windvane.connect.HttpResponse;
import android.taobao.windvane.util.ConfigStorage;
import android.taobao.windvane.util.TaoLog;

import java.io.UnsupportedEncodingException;

public abstract class WVConfig {
    protected static final String TAG = WVConfig.class.getSimpleName();
    protected static final String SPNAME = "WVConfigStorage";
    /**
     * Set before a request starts and cleared on every callback path, so further updateConfig
     * calls during a request do nothing.
     */
    private boolean isUpdating = false;
    
    protected abstract String getConfigUrl();
    protected abstract boolean needSaveConfig(String config);

    /**
     * 判断配置是否要更新, 先在本地比较时间, 超过时间要求, 才进行更新.
     * @param bootUpdate 是否是启动更新
     * @return 是否需要更新
     */
    public boolean isNeedUpdate(boolean bootUpdate) {
        long oldTime = ConfigStorage.getLongVal(SPNAME, getStorageKeyPrefix() + "wv-time");
        long nowTime = System.currentTimeMillis();
        long diff = nowTime - oldTime;
        long updateTime = 6*60*60*1000; // 默认 6 小时
        if (bootUpdate) {
            updateTime = 30*60*1000; // 默认 30 分钟
        }
        // A negative diff means the stored time lies in the future, for example after the clock
        // moved back, and this also forces an update. With bootUpdate, a last update 40 minutes
        // ago gives a diff of 2,400,000 ms, which exceeds 1,800,000, so the result is true.
        if (diff > updateTime || diff < 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public void updateConfig(boolean bootUpdate) {
        if (isUpdating) {
            // 更新中, 直接返回
            return;
        }
        if (!isNeedUpdate(bootUpdate)) {
            return;
        }
        doUpdateConfig();
    }

    /**
     * 执行更新, 更新期间标记为更新中, 避免重复更新.
     */
    private void doUpdateConfig() {
        if (TaoLog.getLogStatus()) {
            TaoLog.d(TAG, "doUpdateConfig: " + getConfigUrl());
        }
        
        isUpdating = true;
        ConnectManager.getInstance().connect(getConfigUrl(), new HttpConnectListener() {

            @Override
            public void onFinish(Object data, int id) {
                onResponse((HttpResponse) data, id);
            }

            public void onResponse(HttpResponse response, int id) {
                // The flag is cleared without writing the time, so the window is unchanged and the
                // next call retries.
                if (response == null || response.getData() == null) {
                    isUpdating = false;
                    return;
                }
                try {
                    String configStr = new String(response.getData(), "utf-8");
                    if (TaoLog.getLogStatus()) {
                        TaoLog.d(TAG, "callback: Download config successfully.\nclass = " + getClass().getName() + "\n" + "content=" + configStr);
                    }
                    if (needSaveConfig(configStr)) {
                        saveConfigFile(configStr);
                    }
                    // The time is written even when the subclass declines to save, so an unchanged
                    // config still restarts the window. It is skipped if decoding throws.
                    ConfigStorage.putLongVal(SPNAME, getStorageKeyPrefix() + "wv-time", System.currentTimeMillis());
                } catch (UnsupportedEncodingException e) {
                    TaoLog.e(TAG, "config encoding error. " + e.getMessage());
                } finally {
                    isUpdating = false;
                }
            };
        });
    }

    protected String readConfigFile() {
        return ConfigStorage.getStringVal(SPNAME, getStorageKeyPrefix() + "wv-data");
    }

    protected void saveConfigFile(String config) {
        ConfigStorage.putStringVal(SPNAME, getStorageKeyPrefix() + "wv-data", config);
    }

    /**
     * This uses the runtime subclass name, so renaming a subclass leaves its earlier stored values
     * unread.
     */
    private String getStorageKeyPrefix() {
        return this.getClass().getName();
    }
}

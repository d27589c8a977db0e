package unnamed;

import com.taobao.tongcheng.check.database.BaseDbHelper;

/**
 * Frees the data the app keeps cached on the device when its last screen is gone: the shared
 * connection to the local order database is closed (it reopens on next use).
 */
public class DataCacheManager {

    public static void release() {
        BaseDbHelper.destory();
    }
}

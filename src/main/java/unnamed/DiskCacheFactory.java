package unnamed;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one FileCache per folder name, on external storage or in the app's cache folder.
 */
public class DiskCacheFactory {

    private static DiskCacheFactory sInstance;

    private final Application app;
    private final Map<String, FileCache> caches = new HashMap<String, FileCache>();

    private DiskCacheFactory(Application app) {
        this.app = app;
    }

    public static synchronized DiskCacheFactory getInstance(Application app) {
        if (sInstance == null) {
            sInstance = new DiskCacheFactory(app);
        }
        return sInstance;
    }

    /**
     * The cache kept in the folder dirName: on external storage when onSdcard is true (null if it
     * is not mounted), otherwise in the app's own cache folder.
     */
    public synchronized FileCache getCache(String dirName, boolean onSdcard) {
        String key = dirName + (onSdcard ? "@sd" : "@app");
        FileCache cache = caches.get(key);
        if (cache != null) {
            return cache;
        }
        File base;
        if (onSdcard) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            base = app.getExternalCacheDir();
            if (base == null) {
                return null;
            }
        } else {
            base = app.getCacheDir();
        }
        File dir = new File(base, dirName);
        dir.mkdirs();
        cache = new FileCache(dir.getAbsolutePath(), Boolean.valueOf(onSdcard));
        caches.put(key, cache);
        return cache;
    }
}

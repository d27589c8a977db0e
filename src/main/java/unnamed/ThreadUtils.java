/*
 * Checks whether code runs on Android's main thread, and whether the app's package declares a
 * shared user id. The shared user id answer is looked up once and cached.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

public class ThreadUtils {

    /**
     * Captured once, when the class loads.
     */
    private static final Thread mainThread = Looper.getMainLooper().getThread();
    private static Boolean sharedUserCache;

    /**
     * Returns true if the current thread is the designated main thread. Returns false
     * otherwise.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    /**
     * Asks the PackageManager only on the first call and keeps the answer in a static field, so
     * later calls ignore their context.
     */
    public static boolean hasSharedUserId(Context context) {
        /*cache sharedUserId to memory.*/
        if (sharedUserCache == null) {
            PackageManager pm = context.getPackageManager();
            try {
                String pkgName = context.getPackageName();
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
                // A null or empty sharedUserId counts as none.
                sharedUserCache = !TextUtils.isEmpty(pkgInfo.sharedUserId);
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package name is cached as false as well.
                sharedUserCache = false;
            }
        }

        return sharedUserCache;
    }

}

package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the app's native libraries once each.
 */
public class NativeLibManager {

    private static Context sContext;
    private static final Set<String> sLoaded = new HashSet<String>();

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * Loads lib<name>.so; the version is only logged. False when the library is not on this
     * device.
     */
    public static synchronized boolean loadLibrary(String name, int version) {
        if (sLoaded.contains(name)) {
            return true;
        }
        try {
            System.loadLibrary(name);
            sLoaded.add(name);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            LogUtils.warn("NativeLibManager", "no native library " + name + " v" + version + (sContext != null ? " in " + sContext.getPackageName() : ""));
            return false;
        }
    }
}

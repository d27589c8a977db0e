/*
 * Thin static wrapper over NativeLibManager. Its class initializer runs NativeLibManager.init with
 * the application context before the first loadLibrary call can run.
 */
package unnamed;

import com.taobao.tongcheng.TaoCouponApplication;

public class NativeLibLoader {

    static {
        NativeLibManager.init(TaoCouponApplication.context);
    }

    public static boolean loadLibrary(String libName, int version) {
        return NativeLibManager.loadLibrary(libName, version);
    }
}

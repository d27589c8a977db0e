// Stand-in for the WindVane SDK's small helpers: HTML mime type test and a low-end device test
// (fewer than 2 processors or a heap limit under 64 MB).
package android.taobao.windvane.util;

public class CommonUtils {

    static final long LOW_END_HEAP = 64L * 1024 * 1024;

    private CommonUtils() {
    }

    public static boolean isHtml(String mimeType) {
        return mimeType != null && mimeType.toLowerCase().contains("text/html");
    }

    public static boolean isLowendPhone() {
        Runtime rt = Runtime.getRuntime();
        return rt.availableProcessors() < 2 || rt.maxMemory() < LOW_END_HEAP;
    }
}

// Stand-in for the Taobao SDK's string helpers (android.taobao.util).
package android.taobao.util;

public class StringUtils {
    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

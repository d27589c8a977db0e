// Stand-in for the Taobao SDK's string helper in android.taobao.chardet.
package android.taobao.chardet;

public class StringUtils {
    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

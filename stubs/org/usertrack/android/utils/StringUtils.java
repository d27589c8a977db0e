// Stand-in for the user-tracking SDK's string helper.
package org.usertrack.android.utils;

public class StringUtils {
    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

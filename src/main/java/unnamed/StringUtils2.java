package unnamed;

import java.util.Collection;

/**
 * Small string checks and joining.
 */
public class StringUtils2 {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when the string has a character other than whitespace. */
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** The items joined with ",", e.g. [1, 2] gives "1,2"; "" for null or empty. */
    public static String join(Collection<String> items) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String item : items) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(item);
        }
        return sb.toString();
    }
}

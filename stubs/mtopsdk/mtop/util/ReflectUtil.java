// Stand-in for the mtop SDK's request-data helper: turns a request object's fields into the
// string map of API parameters, and that map into the request's data JSON string.
package mtopsdk.mtop.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReflectUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Set<String> SKIPPED = new HashSet<String>(Arrays.asList(
            "API_NAME", "VERSION", "NEED_ECODE", "NEED_SESSION", "ORIGINALJSON", "serialVersionUID"));

    /**
     * Every non-static field of the object and its superclasses (not Object) with a non-null
     * value, except the request's own settings: plain values as String.valueOf, others as JSON.
     */
    public static Map<String, String> parseDataParams(Object obj) {
        Map<String, String> params = new HashMap<String, String>();
        if (obj == null) {
            return params;
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || SKIPPED.contains(f.getName())
                        || params.containsKey(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(obj);
                    if (value != null) {
                        params.put(f.getName(), toParam(value));
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    // a field that can not be read is left out
                }
            }
        }
        return params;
    }

    public static String converMapToDataStr(Map<String, String> map) {
        return map == null ? "{}" : GSON.toJson(map);
    }

    private static String toParam(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }
}

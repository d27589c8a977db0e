// Stand-in for fastjson's JSON facade: parseObject/parseArray/toJSONString. Text is read and
// written by Gson; binding to the app's data classes is done here the way fastjson does it:
// bean setters first, else public fields, else a getter returning a collection or map to fill;
// keys match the property name exactly, then ignoring case; unknown keys are skipped; numbers,
// strings and booleans are coerced to the target type. Writing uses public getters and public
// fields, sorted by name, and leaves out null values.
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class JSON {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public static JSONObject parseObject(String text) {
        Object value = read(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Class<T> clazz) {
        return (T) cast(read(text), clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        Object value = read(text);
        if (value == null) {
            return null;
        }
        if (!(value instanceof JSONArray)) {
            throw new JSONException("not a JSON array: " + text);
        }
        List<T> list = new ArrayList<T>();
        for (Object item : (JSONArray) value) {
            list.add((T) cast(item, clazz));
        }
        return list;
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(toTree(object, new IdentityHashMap<Object, Boolean>()));
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    // ---- reading ----

    static Object read(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return toJava(JsonParser.parseString(text));
        } catch (JsonParseException | IllegalStateException e) {
            throw new JSONException("bad JSON: " + e.getMessage(), e);
        }
    }

    private static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.put(entry.getKey(), toJava(entry.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JSONArray a = new JSONArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(toJava(item));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isString()) {
            return p.getAsString();
        }
        String s = p.getAsString();
        if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
            return new BigDecimal(s);
        }
        BigInteger big = new BigInteger(s);
        if (big.bitLength() < 32) {
            return big.intValue();
        }
        return big.bitLength() < 64 ? (Object) big.longValue() : big;
    }

    // ---- binding a parsed value to a Java type ----

    static Object cast(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            return raw.isPrimitive() ? primitiveDefault(raw) : null;
        }
        // Taken as it is: anything for Object, a JSONObject/JSONArray for its own type, and a value
        // already of a non-container target type. A JSONArray for List<T> is converted below.
        if (raw == Object.class || (raw.isInstance(value) && (JSON.class.isAssignableFrom(raw) || !isContainer(raw)))) {
            return value;
        }
        if (raw == String.class) {
            return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class || raw == Character.class) {
            return castScalar(value, raw);
        }
        if (raw.isEnum()) {
            return castEnum(value, raw);
        }
        if (Date.class.isAssignableFrom(raw)) {
            return castDate(value);
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.isEmpty() || s.equals("null")) {
                return null;
            }
            if (s.startsWith("{") || s.startsWith("[")) {
                return cast(read(s), type);
            }
            throw new JSONException("can not cast \"" + s + "\" to " + raw.getName());
        }
        if (raw.isArray() || Collection.class.isAssignableFrom(raw)) {
            if (!(value instanceof JSONArray)) {
                throw new JSONException("can not cast " + value.getClass().getName() + " to " + raw.getName());
            }
            return castArray((JSONArray) value, type, raw);
        }
        if (!(value instanceof JSONObject)) {
            throw new JSONException("can not cast " + value.getClass().getName() + " to " + raw.getName());
        }
        if (Map.class.isAssignableFrom(raw)) {
            return castMap((JSONObject) value, type, raw);
        }
        return castBean((JSONObject) value, raw);
    }

    private static boolean isContainer(Class<?> raw) {
        return Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw);
    }

    private static Object castScalar(Object value, Class<?> raw) {
        if (raw == boolean.class || raw == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
            String s = value.toString().trim();
            if (s.isEmpty() || s.equals("null")) {
                return raw == boolean.class ? Boolean.FALSE : null;
            }
            return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("Y");
        }
        if (raw == char.class || raw == Character.class) {
            String s = value.toString();
            return s.isEmpty() ? (raw == char.class ? Character.valueOf('\0') : null) : Character.valueOf(s.charAt(0));
        }
        Number n;
        if (value instanceof Number) {
            n = (Number) value;
        } else if (value instanceof Boolean) {
            n = ((Boolean) value) ? 1 : 0;
        } else if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.isEmpty() || s.equals("null")) {
                return raw.isPrimitive() ? primitiveDefault(raw) : null;
            }
            try {
                n = new BigDecimal(s);
            } catch (NumberFormatException e) {
                throw new JSONException("can not cast \"" + s + "\" to " + raw.getName(), e);
            }
        } else {
            throw new JSONException("can not cast " + value.getClass().getName() + " to " + raw.getName());
        }
        if (raw == int.class || raw == Integer.class) return n.intValue();
        if (raw == long.class || raw == Long.class) return n.longValue();
        if (raw == double.class || raw == Double.class) return n.doubleValue();
        if (raw == float.class || raw == Float.class) return n.floatValue();
        if (raw == short.class || raw == Short.class) return n.shortValue();
        if (raw == byte.class || raw == Byte.class) return n.byteValue();
        if (raw == BigDecimal.class) return n instanceof BigDecimal ? n : new BigDecimal(n.toString());
        if (raw == BigInteger.class) return n instanceof BigInteger ? n : new BigDecimal(n.toString()).toBigInteger();
        return n;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object castEnum(Object value, Class<?> raw) {
        Object[] constants = raw.getEnumConstants();
        if (value instanceof Number) {
            int i = ((Number) value).intValue();
            return i >= 0 && i < constants.length ? constants[i] : null;
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return Enum.valueOf((Class<Enum>) raw, s);
        } catch (IllegalArgumentException e) {
            throw new JSONException("no constant " + s + " in " + raw.getName(), e);
        }
    }

    private static Object castDate(Object value) {
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        if (s.matches("-?\\d+")) {
            return new Date(Long.parseLong(s));
        }
        // Only plain digits and these two patterns are read. SimpleDateFormat accepts a matching
        // prefix, so "2020-01-01T10:00:00" parses by the date-only pattern and its time is
        // dropped. fastjson reads such ISO 8601 date-times in full.
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(s);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        throw new JSONException("can not cast \"" + s + "\" to Date");
    }

    @SuppressWarnings("unchecked")
    private static Object castArray(JSONArray value, Type type, Class<?> raw) {
        if (raw.isArray()) {
            Type component = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            Object array = Array.newInstance(rawClass(component), value.size());
            for (int i = 0; i < value.size(); i++) {
                Array.set(array, i, cast(value.get(i), component));
            }
            return array;
        }
        Collection<Object> c;
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            c = (Collection<Object>) newInstance(raw);
        } else if (SortedSet.class.isAssignableFrom(raw)) {
            c = new TreeSet<Object>();
        } else if (Set.class.isAssignableFrom(raw)) {
            c = new LinkedHashSet<Object>();
        } else {
            c = new ArrayList<Object>();
        }
        Type element = typeArgument(type, 0);
        for (Object item : value) {
            c.add(cast(item, element));
        }
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Object castMap(JSONObject value, Type type, Class<?> raw) {
        Map<Object, Object> m = !raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())
                ? (Map<Object, Object>) newInstance(raw) : new LinkedHashMap<Object, Object>();
        Type valueType = typeArgument(type, 1);
        for (Map.Entry<String, Object> entry : value.entrySet()) {
            m.put(entry.getKey(), cast(entry.getValue(), valueType));
        }
        return m;
    }

    private static Object castBean(JSONObject value, Class<?> raw) {
        Object bean = newInstance(raw);
        for (Map.Entry<String, Object> entry : value.entrySet()) {
            setProperty(bean, raw, entry.getKey(), entry.getValue());
        }
        return bean;
    }

    private static void setProperty(Object bean, Class<?> raw, String key, Object value) {
        if (key.isEmpty()) {
            return;
        }
        String suffix = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        List<Method> setters = new ArrayList<Method>();
        for (Method m : raw.getMethods()) {
            if (m.getName().equals("set" + suffix) && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers())) {
                setters.add(m);
            }
        }
        // The fallback only ignores case, so a key like "user_name" reaches no setUserName.
        // fastjson's smart matching also strips underscores and dashes before comparing.
        if (setters.isEmpty()) {
            for (Method m : raw.getMethods()) {
                if (m.getName().length() > 3 && m.getName().startsWith("set")
                        && m.getName().substring(3).equalsIgnoreCase(key)
                        && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                    setters.add(m);
                }
            }
        }
        try {
            if (!setters.isEmpty()) {
                // A setter whose parameter is exactly the parsed value's class wins (setXxx(JSONArray)
                // beside setXxx(List<T>)); otherwise the first setter the value converts to.
                for (Method m : setters) {
                    if (value != null && m.getParameterTypes()[0] == value.getClass()) {
                        m.invoke(bean, value);
                        return;
                    }
                }
                JSONException last = null;
                for (Method m : setters) {
                    try {
                        Object converted = cast(value, m.getGenericParameterTypes()[0]);
                        m.invoke(bean, converted);
                        return;
                    } catch (JSONException e) {
                        last = e;
                    }
                }
                throw last;
            }
            Field field = publicField(raw, key);
            if (field != null) {
                field.set(bean, cast(value, field.getGenericType()));
                return;
            }
            fillThroughGetter(bean, raw, suffix, value);
        } catch (IllegalAccessException e) {
            throw new JSONException("can not set " + key + " on " + raw.getName(), e);
        } catch (InvocationTargetException e) {
            throw new JSONException("setter of " + key + " on " + raw.getName() + " failed", e.getCause());
        }
    }

    private static Field publicField(Class<?> raw, String key) {
        Field match = null;
        for (Field f : raw.getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                continue;
            }
            if (f.getName().equals(key)) {
                return f;
            }
            if (match == null && f.getName().equalsIgnoreCase(key)) {
                match = f;
            }
        }
        return match;
    }

    @SuppressWarnings("unchecked")
    private static void fillThroughGetter(Object bean, Class<?> raw, String suffix, Object value)
            throws IllegalAccessException, InvocationTargetException {
        Method getter;
        try {
            getter = raw.getMethod("get" + suffix);
        } catch (NoSuchMethodException e) {
            return; // unknown key
        }
        Class<?> type = getter.getReturnType();
        if (!isContainer(type) || value == null) {
            return;
        }
        Object target = getter.invoke(bean);
        Object converted = cast(value, getter.getGenericReturnType());
        if (target instanceof Collection && converted instanceof Collection) {
            ((Collection<Object>) target).addAll((Collection<Object>) converted);
        } else if (target instanceof Map && converted instanceof Map) {
            ((Map<Object, Object>) target).putAll((Map<Object, Object>) converted);
        }
    }

    private static Object newInstance(Class<?> raw) {
        try {
            Constructor<?> c = raw.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            throw new JSONException("no default constructor for " + raw.getName(), e);
        } catch (InvocationTargetException e) {
            throw new JSONException("can not create " + raw.getName(), e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new JSONException("can not create " + raw.getName(), e);
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class; // type variable
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static Object primitiveDefault(Class<?> raw) {
        if (raw == boolean.class) return Boolean.FALSE;
        if (raw == char.class) return '\0';
        if (raw == long.class) return 0L;
        if (raw == double.class) return 0d;
        if (raw == float.class) return 0f;
        if (raw == short.class) return (short) 0;
        if (raw == byte.class) return (byte) 0;
        return 0;
    }

    // ---- writing ----

    private static JsonElement toTree(Object value, IdentityHashMap<Object, Boolean> seen) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof String || value instanceof Character) {
            return new JsonPrimitive(value.toString());
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Enum) {
            return new JsonPrimitive(((Enum<?>) value).name());
        }
        if (value instanceof Date) {
            return new JsonPrimitive(((Date) value).getTime());
        }
        if (seen.containsKey(value)) {
            return JsonNull.INSTANCE; // a cycle: written as null
        }
        seen.put(value, Boolean.TRUE);
        try {
            if (value instanceof Map) {
                JsonObject o = new JsonObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (entry.getValue() != null) {
                        o.add(String.valueOf(entry.getKey()), toTree(entry.getValue(), seen));
                    }
                }
                return o;
            }
            if (value instanceof Iterable) {
                JsonArray a = new JsonArray();
                for (Object item : (Iterable<?>) value) {
                    a.add(toTree(item, seen));
                }
                return a;
            }
            if (value.getClass().isArray()) {
                JsonArray a = new JsonArray();
                for (int i = 0; i < Array.getLength(value); i++) {
                    a.add(toTree(Array.get(value, i), seen));
                }
                return a;
            }
            return beanToTree(value, seen);
        } finally {
            // An object is removed once it is written, so only an object met again on its own path
            // counts as a cycle. An object shared by two branches is written in full in both.
            // fastjson by default writes a "$ref" reference for a cycle and for a repeated object
            // alike.
            seen.remove(value);
        }
    }

    private static JsonElement beanToTree(Object bean, IdentityHashMap<Object, Boolean> seen) {
        Map<String, Object> props = new TreeMap<String, Object>();
        try {
            for (Field f : bean.getClass().getFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
                    props.put(f.getName(), f.get(bean));
                }
            }
            for (Method m : bean.getClass().getMethods()) {
                String name = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                        || m.getReturnType() == void.class || name.equals("getClass")) {
                    continue;
                }
                String prop;
                if (name.startsWith("get") && name.length() > 3) {
                    prop = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    prop = name.substring(2);
                } else {
                    continue;
                }
                prop = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
                props.put(prop, m.invoke(bean));
            }
        } catch (IllegalAccessException e) {
            throw new JSONException("can not read " + bean.getClass().getName(), e);
        } catch (InvocationTargetException e) {
            throw new JSONException("getter of " + bean.getClass().getName() + " failed", e.getCause());
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (entry.getValue() != null) {
                o.add(entry.getKey(), toTree(entry.getValue(), seen));
            }
        }
        return o;
    }
}

// Stand-in for fastjson's JSONObject: a Map<String, Object> of parsed JSON values (nested objects
// are JSONObject, arrays JSONArray, numbers Integer/Long/BigInteger/BigDecimal) with typed getters.
package com.alibaba.fastjson;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object> {

    /**
     * A LinkedHashMap keeps keys in insertion order, whereas fastjson's no-argument JSONObject is
     * backed by an unordered HashMap.
     */
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public JSONObject() {
    }

    public String getString(String key) {
        return (String) cast(get(key), String.class);
    }

    public Integer getInteger(String key) {
        return (Integer) cast(get(key), Integer.class);
    }

    public int getIntValue(String key) {
        return (Integer) cast(get(key), int.class);
    }

    public JSONObject getJSONObject(String key) {
        return (JSONObject) cast(get(key), JSONObject.class);
    }

    public JSONArray getJSONArray(String key) {
        return (JSONArray) cast(get(key), JSONArray.class);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        return (T) cast(get(key), clazz);
    }

    // Map, handed on to the backing LinkedHashMap.
    @Override public int size() { return map.size(); }
    @Override public boolean isEmpty() { return map.isEmpty(); }
    @Override public boolean containsKey(Object key) { return map.containsKey(key); }
    @Override public boolean containsValue(Object value) { return map.containsValue(value); }
    @Override public Object get(Object key) { return map.get(key); }
    @Override public Object put(String key, Object value) { return map.put(key, value); }
    @Override public Object remove(Object key) { return map.remove(key); }
    @Override public void putAll(Map<? extends String, ?> m) { map.putAll(m); }
    @Override public void clear() { map.clear(); }
    @Override public Set<String> keySet() { return map.keySet(); }
    @Override public Collection<Object> values() { return map.values(); }
    @Override public Set<Entry<String, Object>> entrySet() { return map.entrySet(); }
    @Override public boolean equals(Object o) { return o == this || map.equals(o); }
    @Override public int hashCode() { return map.hashCode(); }
}

// Part of the ActiveAndroid stand-in: how a Model class maps to a table. Table name from @Table
// (default: simple class name); columns are the fields marked @Column, or, when a class marks
// none, all its non-static, non-transient fields (up to Model). The "Id" column is the row id.
// Supported field types: primitives and their boxes, String, byte[], Date (stored as epoch
// milliseconds), Calendar, enums (stored by name); fields of other types are not stored.
package com.activeandroid;

import android.database.Cursor;
import android.util.Log;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    public static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<Class<?>, TableInfo>();

    private final Class<? extends Model> type;
    private final String name;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<String> columns = new ArrayList<String>();

    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();

        List<Field> all = new ArrayList<Field>();
        boolean annotated = false;
        for (Class<?> c = type; c != null && c != Model.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                all.add(f);
                annotated |= f.isAnnotationPresent(Column.class);
            }
        }
        for (Field f : all) {
            Column col = f.getAnnotation(Column.class);
            // A class that marks no field with @Column still gets a column for every stored field
            // here. ActiveAndroid itself maps only fields annotated with @Column.
            if (annotated && col == null) {
                continue;
            }
            String colName = col != null && col.name().length() > 0 ? col.name() : f.getName();
            // A field whose type is a Model subclass gets no column here and is logged as not
            // stored. ActiveAndroid stores such a field as the related row's Id. toSql below still
            // turns a Model argument into its row id.
            if (sqlType(f.getType()) == null) {
                Log.w(ActiveAndroid.TAG, type.getName() + "." + f.getName() + ": type " + f.getType().getName() + " is not stored");
                continue;
            }
            if (ID.equalsIgnoreCase(colName) || columns.contains(colName)) {
                Log.w(ActiveAndroid.TAG, type.getName() + "." + f.getName() + ": column " + colName + " is taken, not stored");
                continue;
            }
            f.setAccessible(true);
            fields.add(f);
            columns.add(colName);
        }
    }

    public String getName() {
        return name;
    }

    public Class<? extends Model> getType() {
        return type;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int i) {
        return columns.get(i);
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    String columnDefinition(int i) {
        // A definition carries only the quoted name and the SQLite type. ActiveAndroid also adds
        // constraints such as NOT NULL or UNIQUE from @Column settings, which this stub's
        // annotation does not have.
        return quote(columns.get(i)) + " " + sqlType(fields.get(i).getType());
    }

    String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < columns.size(); i++) {
            sb.append(", ").append(columnDefinition(i));
        }
        return sb.append(")").toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || Date.class.isAssignableFrom(t) || Calendar.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** Converts a Java value to what SQLite stores: Long, Double, String, byte[] or null. */
    public static Object toSql(Object v) {
        if (v == null || v instanceof String || v instanceof byte[]) {
            return v;
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        if (v instanceof Calendar) {
            return ((Calendar) v).getTimeInMillis();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        if (v instanceof Model) {
            return ((Model) v).rowId();
        }
        return v.toString();
    }

    public static Object[] toSql(Object[] args) {
        if (args == null) {
            return new Object[0];
        }
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            out[i] = toSql(args[i]);
        }
        return out;
    }

    /** The column values of a model, in column order. */
    Object[] values(Model m) {
        Object[] out = new Object[fields.size()];
        try {
            for (int i = 0; i < fields.size(); i++) {
                out[i] = toSql(fields.get(i).get(m));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** A new model filled from the cursor's current row. */
    public Model load(Cursor c) {
        Model m;
        try {
            // Every loaded row gets a fresh instance. ActiveAndroid instead returns the instance
            // it already holds in its entity cache for the same row Id.
            java.lang.reflect.Constructor<? extends Model> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            m = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
        int idIndex = c.getColumnIndex(ID);
        if (idIndex >= 0 && !c.isNull(idIndex)) {
            m.setRowId(c.getLong(idIndex));
        }
        try {
            for (int i = 0; i < fields.size(); i++) {
                int index = c.getColumnIndex(columns.get(i));
                if (index < 0) {
                    continue;
                }
                Field f = fields.get(i);
                Class<?> t = f.getType();
                if (c.isNull(index)) {
                    if (!t.isPrimitive()) {
                        f.set(m, null);
                    }
                    continue;
                }
                f.set(m, read(c, index, t));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getLong(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == byte[].class) {
            return c.getBlob(i);
        }
        if (t == java.sql.Date.class) {
            return new java.sql.Date(c.getLong(i));
        }
        if (Date.class.isAssignableFrom(t)) {
            return new Date(c.getLong(i));
        }
        if (Calendar.class.isAssignableFrom(t)) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(c.getLong(i));
            return cal;
        }
        if (t.isEnum()) {
            return Enum.valueOf((Class) t, c.getString(i));
        }
        return null;
    }
}

// Stand-in for ActiveAndroid's query body: the FROM table and its WHERE conditions (several
// where() calls are joined with AND; "?" arguments are bound as parameters, Dates as epoch
// milliseconds, enums by name). For a SELECT, execute() gives all matching rows as models,
// executeSingle() the first one or null, count() the number of matches. For a DELETE,
// execute()/executeSingle() delete the matching rows (and return an empty list / null).
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {
    private final TableInfo table;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    From(Class<? extends Model> type, boolean delete) {
        this.table = TableInfo.of(type);
        this.delete = delete;
    }

    public From where(String clause, Object... whereArgs) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append("(").append(clause).append(")");
        Collections.addAll(args, TableInfo.toSql(whereArgs));
        return this;
    }

    private String tail() {
        return " FROM \"" + table.getName().replace("\"", "\"\"") + "\"" + (where.length() > 0 ? " WHERE " + where : "");
    }

    public <T extends Model> List<T> execute() {
        if (delete) {
            runDelete();
            return new ArrayList<T>();
        }
        return query("SELECT *" + tail());
    }

    public <T extends Model> T executeSingle() {
        if (delete) {
            runDelete();
            return null;
        }
        List<T> rows = query("SELECT *" + tail() + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        Cursor c = rawQuery("SELECT COUNT(*)" + tail());
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private void runDelete() {
        String sql = "DELETE" + tail();
        Object[] bind = args.toArray();
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        ActiveAndroid.logSql(sql, bind);
        SQLiteStatement st = db.compileStatement(sql);
        try {
            for (int i = 0; i < bind.length; i++) {
                DatabaseUtils.bindObjectToProgram(st, i + 1, bind[i]);
            }
            st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String sql) {
        List<T> out = new ArrayList<T>();
        Cursor c = rawQuery(sql);
        try {
            while (c.moveToNext()) {
                out.add((T) table.load(c));
            }
        } finally {
            c.close();
        }
        return out;
    }

    /** Runs a query with the arguments bound by type (not as strings). */
    private Cursor rawQuery(String sql) {
        final Object[] bind = args.toArray();
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        ActiveAndroid.logSql(sql, bind);
        return db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < bind.length; i++) {
                    DatabaseUtils.bindObjectToProgram(query, i + 1, bind[i]);
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }
}

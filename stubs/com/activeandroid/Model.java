// Stand-in for ActiveAndroid's Model: a row of the table its subclass maps to (see TableInfo).
// save() inserts the row when the model has no id yet and updates it otherwise, and returns the
// row id. getId() gives the row id as an Integer (null before the first save): the app passes it
// both to int and to long parameters, which Long would not allow.
package com.activeandroid;

import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public abstract class Model {
    private Long mId;

    public final Integer getId() {
        return mId == null ? null : Integer.valueOf(mId.intValue());
    }

    final Long rowId() {
        return mId;
    }

    final void setRowId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(info);
        Object[] values = info.values(this);
        int n = info.getColumnCount();
        if (mId != null) {
            StringBuilder sql = new StringBuilder("UPDATE ").append(TableInfo.quote(info.getName())).append(" SET ");
            for (int i = 0; i < n; i++) {
                sql.append(i > 0 ? ", " : "").append(TableInfo.quote(info.getColumnName(i))).append(" = ?");
            }
            sql.append(" WHERE ").append(TableInfo.ID).append(" = ?");
            Object[] args = new Object[n + 1];
            System.arraycopy(values, 0, args, 0, n);
            args[n] = mId;
            if (n == 0 || execute(db, sql.toString(), args, false) > 0) {
                return mId;
            }
            // The row is gone: insert it again under the same id.
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(TableInfo.quote(info.getName())).append(" (");
        StringBuilder marks = new StringBuilder();
        Object[] args = values;
        if (mId != null) {
            sql.append(TableInfo.ID);
            marks.append("?");
            args = new Object[n + 1];
            args[0] = mId;
            System.arraycopy(values, 0, args, 1, n);
        }
        for (int i = 0; i < n; i++) {
            boolean first = mId == null && i == 0;
            sql.append(first ? "" : ", ").append(TableInfo.quote(info.getColumnName(i)));
            marks.append(first ? "?" : ", ?");
        }
        String statement = args.length == 0
                ? "INSERT INTO " + TableInfo.quote(info.getName()) + " DEFAULT VALUES"
                : sql.append(") VALUES (").append(marks).append(")").toString();
        long rowId = execute(db, statement, args, true);
        if (rowId < 0) {
            throw new SQLException("insert into " + info.getName() + " failed");
        }
        mId = rowId;
        return mId;
    }

    private static long execute(SQLiteDatabase db, String sql, Object[] args, boolean insert) {
        ActiveAndroid.logSql(sql, args);
        SQLiteStatement st = db.compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                DatabaseUtils.bindObjectToProgram(st, i + 1, args[i]);
            }
            return insert ? st.executeInsert() : st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }
}

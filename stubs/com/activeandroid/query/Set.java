// Stand-in for ActiveAndroid's UPDATE ... SET part: where() adds conditions (joined with AND),
// execute() runs the statement with all arguments bound as parameters.
package com.activeandroid.query;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Set {
    private final TableInfo table;
    private final String setClause;
    private final List<Object> setArgs = new ArrayList<Object>();
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<Object>();

    Set(Class<? extends Model> type, String clause, Object[] args) {
        this.table = TableInfo.of(type);
        this.setClause = clause;
        Collections.addAll(setArgs, TableInfo.toSql(args));
    }

    public Set where(String clause, Object... args) {
        // Later where() calls are joined to earlier ones with AND. ActiveAndroid's Set replaces
        // the previous clause and its arguments on each where() call.
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append("(").append(clause).append(")");
        Collections.addAll(whereArgs, TableInfo.toSql(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE \"" + table.getName().replace("\"", "\"\"") + "\" SET " + setClause
                + (where.length() > 0 ? " WHERE " + where : "");
        List<Object> all = new ArrayList<Object>(setArgs);
        all.addAll(whereArgs);
        Object[] bind = all.toArray();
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
}

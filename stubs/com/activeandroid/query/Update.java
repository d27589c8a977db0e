// Stand-in for ActiveAndroid's UPDATE builder: new Update(Model.class).set("a = ?, b = ?", x, y)
// .where("Id = ?", id).execute(). The SET arguments are bound before the WHERE arguments.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    private final Class<? extends Model> table;

    public Update(Class<? extends Model> table) {
        this.table = table;
    }

    public Set set(String clause, Object... args) {
        return new Set(table, clause, args);
    }
}

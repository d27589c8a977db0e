// Stand-in for ActiveAndroid's SELECT builder: new Select().from(Model.class) gives a From that
// reads whole rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}

// Stand-in for ActiveAndroid's entry point: a small ORM on android.database.sqlite. initialize()
// sets up one SQLiteOpenHelper; the database name and version come from the manifest's
// <meta-data> AA_DB_NAME / AA_DB_VERSION (default "Application.db", 1). A model's table is created
// (and missing columns added) the first time the model is used. Calling initialize() again closes
// the old helper and opens the database of the new context.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    static final String TAG = "ActiveAndroid";

    private static SQLiteOpenHelper helper;
    private static boolean logging;
    private static final Set<String> readyTables = new HashSet<String>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context, boolean loggingEnabled) {
        logging = loggingEnabled;
        // A second call (a new Application, e.g. in tests) replaces the helper, so the database
        // always belongs to the latest context.
        if (helper != null) {
            helper.close();
            helper = null;
        }
        readyTables.clear();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name = "Application.db";
        int version = 1;
        try {
            ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null) {
                if (meta.getString("AA_DB_NAME") != null) {
                    name = meta.getString("AA_DB_NAME");
                }
                version = Math.max(1, meta.getInt("AA_DB_VERSION", 1));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // defaults
        }
        helper = new SQLiteOpenHelper(app, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        log("initialized " + name + " v" + version);
    }

    /** The database, with the table of the given model ready. For the query classes and Model. */
    public static synchronized SQLiteDatabase getDatabase(TableInfo table) {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize() has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (table != null && !readyTables.contains(table.getName())) {
            db.execSQL(table.createSql());
            Set<String> existing = new HashSet<String>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + TableInfo.quote(table.getName()) + ")", null);
            try {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
                }
            } finally {
                c.close();
            }
            for (int i = 0; i < table.getColumnCount(); i++) {
                if (!existing.contains(table.getColumnName(i).toLowerCase())) {
                    db.execSQL("ALTER TABLE " + TableInfo.quote(table.getName()) + " ADD COLUMN " + table.columnDefinition(i));
                }
            }
            readyTables.add(table.getName());
        }
        return db;
    }

    static void log(String msg) {
        if (logging) {
            Log.v(TAG, msg);
        }
    }

    /** Logs a statement and its arguments when logging is on. */
    public static void logSql(String sql, Object[] args) {
        if (logging) {
            Log.v(TAG, sql + (args == null || args.length == 0 ? "" : " " + Arrays.toString(args)));
        }
    }
}

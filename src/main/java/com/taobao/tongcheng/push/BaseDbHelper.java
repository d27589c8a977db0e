/*
 * Holds one process-wide SQLite database named "data" with push_result and printer tables, plus
 * push_statistics when GlobalConfig.pushStatisticsEnabled is set at creation. getInstance creates
 * the shared instance lazily. getDb opens a writable database on first use or after it was closed,
 * and returns null on failure. destory closes it and clears the instance, so the next getInstance
 * builds a fresh one.
 */
package com.taobao.tongcheng.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.taobao.util.TaoLog;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.TaoCouponApplication;

/**
 * 
 * @说明 数据操作控制
 */
public class BaseDbHelper {

	private static final String DATABASE_NAME = "data";
	/**
	 * The helper opens the file at this value plus one, so 12 gives schema version 13.
	 */
	public static int DATABASE_VERSION = 12;
	private SQLiteDatabase mDb;

	private static final String TABLE_CREATE_PUSHORDER = "create table push_result (id integer primary key autoincrement, messageId varchar(30), digest text, uid varchar(30), buyer varchar(30), price varchar(15),orderNo text, realPrice varchar(15), evoucherPrice varchar(15), tableId varchar(30), status varchar(3), readState integer not null default 0,gmtCreate varchar(20),createTime not null);";
	private static final String TABLE_CREATE_PRINTER = "create table printer(id integer primary key autoincrement, printerName varchar(20), printNum integer not null default 2, autoPrint integer not null default 1);";
	private static final String TABLE_CREATE_PUSHCOUNT = "create table push_statistics (id integer primary key autoincrement,messageType varchar(30),messageCount Long(8))";
	private DatabaseHelper dbHelper;

	private static BaseDbHelper baseDbHelper;

	private BaseDbHelper(Context context, int databaseVersion) {
		dbHelper = new DatabaseHelper(context);
	}

	public static synchronized void destory() {
		if (baseDbHelper != null) {
			baseDbHelper.close();
			baseDbHelper = null;
		}
	}

	/**
	 * The instance is always built from TaoCouponApplication.c; the context, databaseVersion and
	 * addparam arguments do not affect it.
	 */
	public static synchronized BaseDbHelper getInstance(Context context,
			int databaseVersion, boolean addparam) {
		if (baseDbHelper == null) {
			baseDbHelper = new BaseDbHelper(TaoCouponApplication.c,
					databaseVersion);
		}
		return baseDbHelper;
	}

	/**
	 * 拿到缓存数据库
	 */
	public SQLiteDatabase getDb() {
		try {
			// A database handle closed elsewhere is replaced by a fresh one rather than returned.
			if (mDb == null || (mDb != null && !mDb.isOpen())) {
				mDb = dbHelper.getWritableDatabase();
			}
			return mDb;
		} catch (IllegalStateException ex) {
			return null;
		} catch (Exception e) {
			TaoLog.Loge("create sqldatabase exception:", e.getMessage());
			return null;
		}
	}

	private void initTables(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE_PUSHORDER);
		db.execSQL(TABLE_CREATE_PRINTER);
		// push_statistics exists only if the flag was set when the file was first created, since
		// onUpgrade does not create it.
		if (GlobalConfig.pushStatisticsEnabled) {
			db.execSQL(TABLE_CREATE_PUSHCOUNT);
		}
	}

	class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION + 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			initTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				db.execSQL("DROP TABLE IF EXISTS push_result");
				db.execSQL(TABLE_CREATE_PUSHORDER);
				db.execSQL("DROP TABLE IF EXISTS printer");
				db.execSQL(TABLE_CREATE_PRINTER);
			} catch (Exception e) {
				TaoLog.Logi("BaseDbHelper upgrade exception:", e.getMessage());
			}
		}
	}

	/**
	 * Both references are nulled, so a later getDb on this instance fails inside its try block and
	 * returns null.
	 */
	public void close() {
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}

		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

}

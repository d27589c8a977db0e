/*
 * Process-wide singleton that owns the local SQLite database for push messages. getInstance lazily
 * creates it from TaoCouponApplication.instance. getDb opens a writable handle through the inner
 * SQLiteOpenHelper, or reopens it, and returns null if opening throws. The helper creates
 * push_result, and also push_statistics when push statistics are enabled. An upgrade recreates
 * push_result only. destory closes the handle and the helper and clears the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.taobao.tongcheng.check.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.taobao.util.TaoLog;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.TaoCouponApplication;

/**
 * @ClassName: BaseDbHelper
 */
public class BaseDbHelper {
	/**
	 * The schema version handed to SQLiteOpenHelper is this value plus one, so it is 13 at the
	 * current value.
	 */
	public static int DATABASE_VERSION = 12; // 数据库版本
	private static final String DATABASE_NAME = "data";


	private static BaseDbHelper baseDbHelper = null;
	private SQLiteDatabase mDb;

	private   static final  String  TABLE_CREATE_PUSHORDER="create table push_result (id integer primary key autoincrement, messageId varchar(30), digest text, uid varchar(30), buyer varchar(30), price varchar(15)," +
			"orderNo text, realPrice varchar(15), evoucherPrice varchar(15), tableId varchar(30), status varchar(3), readState integer not null default 0,gmtCreate varchar(20)" +
			",createTime not null);";
	private   static final  String  TABLE_CREATE_PUSHCOUNT="create table push_statistics (id integer primary key autoincrement,messageType varchar(30),messageCount Long(8))";


	private DatabaseHelper dbHelper;

	private BaseDbHelper(Context context, int versionCode) {
		dbHelper = new DatabaseHelper(context);
	}

	public static synchronized void destory() {
		if (baseDbHelper != null) {
			baseDbHelper.close();
			baseDbHelper = null;
		}
	}

	/**
	 * The first call builds the instance from TaoCouponApplication.instance; every later call
	 * returns the same object until destory runs.
	 */
	public static synchronized BaseDbHelper getInstance(Context context,
			int versionCode, boolean reInit) {
		if (baseDbHelper == null)
			baseDbHelper = new BaseDbHelper(TaoCouponApplication.instance,
					versionCode);
		return baseDbHelper;
	}

	public SQLiteDatabase getDb() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			 // Opens the database when there is no handle yet, or when the cached handle has been
			 // closed.
			 if (mDb == null || (mDb != null && (mDb.isOpen() == false))) {
				mDb = dbHelper.getWritableDatabase();
			}
			sqLiteDatabase = mDb;
		} catch (IllegalStateException e) {
			TaoLog.Loge("create sqldatabase exception:",e.getMessage());

		} catch (Exception e) {
			TaoLog.Loge("create sqldatabase exception:",e.getMessage());
		}
		return sqLiteDatabase;
	}

	class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION+1);


		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			initTables(db);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping push_result discards all stored push orders. push_statistics is neither
			// created nor changed by an upgrade.
			try {
				db.execSQL("DROP TABLE IF EXISTS push_result");
				db.execSQL(TABLE_CREATE_PUSHORDER);
			} catch (Exception e) {
				TaoLog.Logi("BaseDbHelper upgrade exception:",e.getMessage());
			}
		}
	}


	private void initTables(SQLiteDatabase database) {
		// 创建push_result订单表
		database.execSQL(TABLE_CREATE_PUSHORDER);
		// The statistics table is created only if the flag is set when the database is first
		// created.
		if(GlobalConfig.pushStatisticsEnabled){
			// 创建统计push接受数表
			database.execSQL(TABLE_CREATE_PUSHCOUNT);
		}
	}

	/**
	 * @Title: close
	 */
	public void close() {
		if (null != mDb) {
			mDb.close();
			mDb = null;
		}
		if (null != dbHelper) {
			dbHelper.close();
			dbHelper = null;
		}
	}

}

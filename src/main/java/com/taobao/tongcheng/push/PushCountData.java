package com.taobao.tongcheng.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps per-message-type push counts in push_statistics.
 */
public class PushCountData {
	private SQLiteDatabase mDb;
	private BaseDbHelper baseDbHelper;
	private static final String TAG = "PushCountData";
	public static final String KEY_ID = "id";
	public static final String DATABASE_TABLE = "push_statistics";

	public PushCountData(Context ctx) {
		baseDbHelper = BaseDbHelper.getInstance(ctx,
				BaseDbHelper.DATABASE_VERSION, false);
	}

	/**
	 * Inserts a row with count 1 and returns the new row id. It returns 0 when there is no
	 * database or the insert throws, and -1 when insert fails without throwing. The shared helper
	 * stays open for its other users.
	 */
	public long addPush(String messageType) {
		mDb = baseDbHelper.getDb();
		long pushCount = 0;
		if (mDb != null) {
			try {
				ContentValues values = new ContentValues();
				values.put("messageType", messageType);
				values.put("messageCount", 1);
				pushCount = mDb.insert(DATABASE_TABLE, KEY_ID, values);
			} catch (Exception e) {
			}

		}
		return pushCount;
	}

	/**
	 * Returns the number of rows updated, or the result of addPush. It returns 0 when there is no
	 * database, no cursor, or any exception.
	 */
	public Long updatePushCount(String messageType) {
		Long uid = 0l;
		mDb = baseDbHelper.getDb();
		if (mDb == null) {
			return 0l;
		}
		String sql = "select messageCount from push_statistics where messageType = ?";
		// String.valueOf keeps a null type matching the literal "null"
		String[] args = new String[] { String.valueOf(messageType) };
		Cursor c = null;
		try {
			c = mDb.rawQuery(sql, args);
			if (c == null) {
				return 0l;
			}
			int messageCount = c.moveToFirst()
					? c.getInt(c.getColumnIndex("messageCount")) : 0;
			if (messageCount <= 0) {
				return addPush(messageType);
			}
			ContentValues values = new ContentValues();
			messageCount++;
			values.put("messageCount", messageCount);
			uid = Long.valueOf(mDb.update(DATABASE_TABLE, values,
					"messageType like ?", args));
		} catch (Exception e) {

		} finally {
			if (c != null) {
				c.close();
			}
		}
		return uid;
	}

}

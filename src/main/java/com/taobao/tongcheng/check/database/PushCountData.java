/*
 * Keeps a counter per message type in push_statistics, using the database shared through
 * BaseDbHelper. updatePushCount reads the current count for a type and writes it back plus one, or
 * inserts a new row with count 1 when none exists. Results come from the SQLite call made, and are
 * 0 when there is no database or the call throws.
 */
package com.taobao.tongcheng.check.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PushCountData {


	public static final String DATABASE_TABLE = "push_statistics";
	public static final  String KEY_ID= "id";
	private static final String TAG = "PushCountData";
	private BaseDbHelper baseDbHelper;
	private SQLiteDatabase mDb;
	public PushCountData(Context context){
		baseDbHelper = BaseDbHelper.getInstance(context,
				BaseDbHelper.DATABASE_VERSION, false);
	}

	public long addPush (String messageType){
		// Returns the new row id, -1 if SQLite rejects the insert without throwing, and 0 if there
		// is no database or an exception is swallowed.
		long result=0;
		mDb = baseDbHelper.getDb();
		if(mDb!=null){
			ContentValues values = new ContentValues();
			values.put("messageType", messageType);
			values.put("messageCount", 1);
			try {
				result=mDb.insert(DATABASE_TABLE, "id", values);
			} catch (Exception e) {
			}
		}
		return  result;
	}

	public Long updatePushCount(String messageType){
		Long  result=0L;
		Cursor cursor=null;
		mDb = baseDbHelper.getDb();
		if(mDb!=null){
			String sql = "select messageCount from " + DATABASE_TABLE +" where messageType = ?";
			try {
				cursor = mDb.rawQuery(sql, new String[]{String.valueOf(messageType)});
				if(cursor!=null){
					cursor.moveToFirst();
					int columnIndex =cursor.getColumnIndex("messageCount");
					// An empty cursor falls through to the insert branch. Example: a stored count
					// of 4 is rewritten as 5, and the number of updated rows is returned.
					if(columnIndex>=0 && cursor.getCount()>0){
						ContentValues values = new ContentValues();
						values.put("messageCount",cursor.getInt(columnIndex)+1);
						result=(long)mDb.update(DATABASE_TABLE, values, "messageType like ?", new String[]{String.valueOf(messageType)});
					}else{
						// No row exists for this type yet, so the result is the row id from
						// addPush.
						result=addPush(messageType);
					}
				}
			}catch (Exception e) {
			}finally {
				// The cursor is closed on every path, including after an exception.
				if(cursor!=null){
					cursor.close();
				}
			}
		}
		return  result;
	}




}

package com.taobao.tongcheng.check.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.tongcheng.check.database.datado.PushOrderDO;

/**
 * The cashier orders kept on the device (table push_result): which ones the user has not seen
 * yet, and lookup and insert by order number.
 */
public class PushOrderData {

    public static final String DATABASE_TABLE = "push_result";
    /** readState of an order not seen yet. */
    public static final int UNREAD = 0;
    public static final int READ = 1;

    private final BaseDbHelper baseDbHelper;

    /** The context is not needed: the database helper is shared by the whole app. */
    public PushOrderData(Context context) {
        baseDbHelper = BaseDbHelper.getInstance(context, BaseDbHelper.DATABASE_VERSION, false);
    }

    /** Number of the user's orders with the given readState. */
    public int countUnreadNum(int readState, String uid) {
        SQLiteDatabase db = baseDbHelper.getDb();
        if (db == null || uid == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select count(*) from " + DATABASE_TABLE + " where readState = ? and uid = ?",
                    new String[] {String.valueOf(readState), uid});
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Marks all of the user's orders as seen. */
    public void updateReadState(String uid) {
        SQLiteDatabase db = baseDbHelper.getDb();
        if (db == null || uid == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(PushOrderDO.READSTATE, READ);
        try {
            db.update(DATABASE_TABLE, values, "uid = ? and readState = ?", new String[] {uid, String.valueOf(UNREAD)});
        } catch (RuntimeException ignored) {
        }
    }

    /** The stored order with this number; an empty PushOrderDO (order number "") when there is none. */
    public PushOrderDO getListByOrderNo(String orderNo) {
        PushOrderDO order = new PushOrderDO();
        SQLiteDatabase db = baseDbHelper.getDb();
        if (db == null || orderNo == null) {
            return order;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(DATABASE_TABLE, null, "orderNo = ?", new String[] {orderNo}, null, null, "id desc", "1");
            if (cursor.moveToFirst()) {
                order.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                order.orderNo = nonNull(cursor, "orderNo");
                order.messageId = nonNull(cursor, "messageId");
                order.title = nonNull(cursor, "digest");
                order.uid = nonNull(cursor, "uid");
                order.buyer = nonNull(cursor, "buyer");
                order.price = nonNull(cursor, "price");
                order.realPrice = nonNull(cursor, "realPrice");
                order.evoucherPrice = nonNull(cursor, "evoucherPrice");
                order.tableId = nonNull(cursor, "tableId");
                order.status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                order.readState = cursor.getInt(cursor.getColumnIndexOrThrow("readState"));
                order.gmtCreate = nonNull(cursor, "gmtCreate");
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return order;
    }

    private static String nonNull(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value != null ? value : "";
    }

    /** Stores the order (unseen); returns its row id, or -1 when it could not be stored. */
    public long addOrderInfo(PushOrderDO order) {
        SQLiteDatabase db = baseDbHelper.getDb();
        if (db == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("messageId", order.messageId);
        values.put("digest", order.title);
        values.put("uid", order.uid);
        values.put("buyer", order.buyer);
        values.put("price", order.price);
        values.put("orderNo", order.orderNo);
        values.put("realPrice", order.realPrice);
        values.put("evoucherPrice", order.evoucherPrice);
        values.put("tableId", order.tableId);
        values.put("status", order.status);
        values.put("readState", order.readState);
        values.put("gmtCreate", order.gmtCreate);
        values.put("createTime", System.currentTimeMillis());
        try {
            return db.insert(DATABASE_TABLE, null, values);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}

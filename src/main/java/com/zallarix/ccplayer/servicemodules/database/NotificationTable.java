/*
 * Stores one counter per notification id in the notification table, with nid declared unique and
 * count as an integer. The static block builds the CREATE statement once, and createTable runs it
 * against the database handed in. increaseCount drives the main flow: it reads the current value
 * through getCount, then either rewrites it through updateCount or inserts a first row built by
 * toValues. Most methods check DbManager.getDb() first and, when it is null, do nothing, return 0
 * or return an empty list.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.push.IntPair;

import java.util.ArrayList;

public class NotificationTable {

    /**
     * Filled only in the static block below and read once to build createSql.
     */
    private static ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    private static final String createSql;

    static {
        columns.add(new ColumnDef("nid", "Integer", "unique"));
        columns.add(new ColumnDef("count", "Integer", null));
        createSql = SqlBuilder.buildCreateTable("notification", columns);
    }


    public static void createTable(SQLiteDatabase db){
        db.execSQL(createSql);
    }

    /**
     *  key: nid
     *  value: count;
     */
    public static ContentValues toValues(IntPair data){
        ContentValues values = new ContentValues();
        values.put("nid", data.first);
        values.put("count", data.second);
        return values;
    }

    /**
     * Reads columns by name, so it works with a select * whatever the column order; the cursor
     * must already sit on a row.
     */
    public static IntPair fromCursor(Cursor cursor){
        IntPair pair = new IntPair();
        pair.first = cursor.getInt(cursor.getColumnIndex("nid"));
        pair.second = cursor.getInt(cursor.getColumnIndex("count"));
        return pair;
    }

    /**
     * Rewrites count for rows whose nid matches, at most one since nid is unique; an update that
     * matches no row changes nothing, so a new nid has to go through increaseCount.
     */
    public static synchronized void updateCount(int nid, int count) {
        if (DbManager.getDb() != null) {
            ContentValues values = new ContentValues();
            //更新count字段
            values.put("count", count);
            DbManager.getDb().update("notification",values,"nid = "+nid);
        }
    }

    public static synchronized void deleteByNid(int nid) {
        if (DbManager.getDb() != null) {
            String sql = "nid = " + nid;
            DbManager.getDb().delete(NotificationTable.TABLE_NAME, sql);
        }
    }

    /**
     * A null where clause matches every row, so the whole table is emptied.
     */
    public static synchronized void clearAll() {
        DbManager.getDb().delete(NotificationTable.TABLE_NAME, (String) null);
    }

    /**
     * Example: a stored count of 3 becomes 4 through updateCount, while an nid with no row reads
     * as 0 and gets a new row with count 1. Being synchronized on the class, the read and the
     * write here do not interleave with the other synchronized methods.
     */
    public static synchronized void increaseCount(int notifyId) {
        if (DbManager.getDb() != null) {
            int count = getCount(notifyId);
            if (count > 0) {
                count++;
                updateCount(notifyId, count);
            } else {
                DbManager.getDb().insert(NotificationTable.TABLE_NAME, toValues(new IntPair(notifyId, 1)));
            }
        }
    }

    public static ArrayList<IntPair> queryAll() {
        ArrayList<IntPair> arr = new ArrayList<IntPair>();
        if (DbManager.getDb() == null) {
            return arr;
        }
        String sql = "select * from "+NotificationTable.TABLE_NAME;
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        while (cursor != null && cursor.moveToNext()) {
            arr.add(fromCursor(cursor));
        }
        // The cursor is closed once the loop ends, and is passed on even when it is null.
        DbManager.closeCursor(cursor);
        return arr;
    }

    /**
     * Returns the stored count, or 0 when the database is absent or no row has that nid, so 0 also
     * means not found.
     */
    public static int getCount(int notifyId) {
        if (DbManager.getDb() != null) {
            String sql = "select * from "+NotificationTable.TABLE_NAME+" where nid = " + notifyId;
            Cursor cursor = DbManager.getDb().rawQuery(sql);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                DbManager.closeCursor(cursor);
                return count;
            } else {
                DbManager.closeCursor(cursor);
            }
        }
        return 0;
    }


    /**
     * Used by the query and delete methods; the static block and updateCount spell the same table
     * name out.
     */
    private final static String TABLE_NAME = "notification";



}

/*
 * Stores one status integer per tid in the tcdraft table, with tid declared unique. insert adds
 * the row, updateStatus rewrites it with a direct SQL update, and getStatus reads it back,
 * returning 0 when no row exists.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;

import java.util.ArrayList;

public class TcDraftTable {

    private static final ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    private static final String createSql;

    static {
        columns.add(new ColumnDef("tid", "Integer", "unique"));
        columns.add(new ColumnDef("status", "Integer", null));
        createSql = SqlBuilder.buildCreateTable("tcdraft", columns);
    }


    public static void createTable(SQLiteDatabase db){
        db.execSQL(createSql);
    }

    private static ContentValues toValues(int tid, int status){
        ContentValues values = new ContentValues();
        values.put("tid", tid);
        values.put("status", status);
        return values;
    }

    /**
     * 0 stands both for a stored status of 0 and for a missing row, so the result alone cannot
     * tell them apart.
     */
    public static int getStatus(int tid) {
        String sql = "select * from tcdraft where tid = " + tid;
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor != null && cursor.moveToNext()) {
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            DbManager.closeCursor(cursor);
            return status;
        } else {
            DbManager.closeCursor(cursor);
        }
        return 0;
    }
    
    public synchronized static void insert(int tid, int status){
    	DbManager.getDb().insert("tcdraft", toValues(tid, status));
    }
    
    /**
     * Changes nothing when no row has this tid, so insert must run first for a new tid; unlike
     * insert it is not synchronized.
     */
    public static void updateStatus(int tid, int status){
    	String sql = "update tcdraft set status = "+ status+" where tid = " + tid;
    	DbManager.getDb().execSQL(sql);
    }
    

}

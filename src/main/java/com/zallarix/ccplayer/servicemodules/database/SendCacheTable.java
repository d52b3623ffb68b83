/*
 * Keeps pairs of sid and gid in table_send_cache. add inserts a pair and deleteBySid removes it.
 * getByGid lists the stored values for one gid by querying and passing the cursor to readIds. The
 * writers are synchronized on the class; the reader is not.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在发送的消息缓存表
 *
 */
public class SendCacheTable {

    private static final String[] columnNames = {"sid", "gid"};

    private static final String[] columnTypes = {"Integer", "Integer"};

    /**
     * Constraints line up with columnNames by position; sid is unique, so one sid maps to at most
     * one gid.
     */
    private static final String[] columnConstraints = {"unique", null};

    private static final String TABLE_NAME = "table_send_cache";

    private static final String createSql = SqlBuilder.buildCreateTable(TABLE_NAME, columnNames,
            columnTypes, columnConstraints);

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    public static synchronized void add(int son_id, int ganme_id) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[0], son_id);
        cv.put(columnNames[1], ganme_id);
        DbManager.getDb().insert(TABLE_NAME, cv);
    }

    public static synchronized void deleteBySid(int son_id) {
        // The number is quoted as text; SQLite's type affinity on the Integer column lets a
        // literal such as '5' match the stored 5.
        String whereClause = columnNames[0] + "='" + son_id + "'";
        DbManager.getDb().delete(TABLE_NAME, whereClause);
    }

    public static List<Integer> getByGid(int game_id) {
        String whereClause = columnNames[1] + "='" + game_id + "'";
        Cursor cursor = DbManager.getDb().query(TABLE_NAME, null,
                whereClause, null, null, null, null, null);
        List<Integer> sendCache = readIds(cursor);
        DbManager.closeCursor(cursor);
        return sendCache;
    }


    private static List<Integer> readIds(Cursor cursor) {
        List<Integer> sendCache = new ArrayList<Integer>();
        while (null != cursor && cursor.moveToNext()) {
            // Takes the value at column index 1 of each row; a null cursor gives an empty list.
            sendCache.add(cursor.getInt(1));
        }
        return sendCache;
    }
}

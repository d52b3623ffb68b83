/*
 * Stores Trends posts in game_hub_trends and reads them back. toContentValues flattens a post into
 * a row with its full JSON in body plus separately queryable fields. fromCursor rebuilds the post
 * from that JSON, then restores the send key, send status and isplusv from their own columns. Each
 * query method builds an SQL string, walks the cursor through fromCursor and closes it through
 * DbManager. insertAll wraps the synchronized per-row insert in one transaction.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.util.AppLogger;

import java.util.ArrayList;

public class GameHubTrendsTable {

    /**
     * Both id and ckey are unique, so a row whose id or send key already exists cannot be added;
     * isplusv defaults to 0 when not given.
     */
    private static final ColumnDef[] columns = new ColumnDef[] {
        new ColumnDef("id", "Integer", "unique"),
        new ColumnDef("body", "text", null),
        new ColumnDef("is_friend", "Integer", null),
        new ColumnDef("hot_weight", "Integer", null),
        new ColumnDef("state", "Integer", null),
        new ColumnDef("uid", "Integer", null),
        new ColumnDef("time", "Long", null),
        new ColumnDef("ckey", "text", "unique"),// 唯一性
        new ColumnDef("isplusv","Integer","default 0"),
    };
    private static final String createSql = TableSqlBuilder.buildCreateTableSql("game_hub_trends", columns);

    public static void createTable(final SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    public static ContentValues toContentValues(final Trends trends) {
        final ContentValues cv = new ContentValues();
        cv.put("id", trends.getId());
        cv.put("body", trends.toJsonString());
        cv.put("is_friend", trends.getIsFriend());
        cv.put("hot_weight", trends.getHotWeight());
        cv.put("state", trends.getSendStatus());
        cv.put("uid",trends.getUid());
        cv.put("time",trends.getTime());
        cv.put("ckey", trends.getSendKey());
        cv.put("isplusv", trends.getIsPlusV());
        return cv;
    }

    /**
     * Column indexes are looked up on every call; getColumnIndex yields -1 for a missing column,
     * while the OrThrow variant throws IllegalArgumentException, so a table lacking ckey or
     * isplusv fails here at once.
     */
    public static Trends fromCursor(final Cursor cursor) {
        final String body = cursor.getString(cursor.getColumnIndex("body"));
        final int status = cursor.getInt(cursor.getColumnIndex("state"));
        final Trends trends = new Trends(body);
        trends.setSendKey(cursor.getString(cursor.getColumnIndexOrThrow("ckey")));
        trends.setSendStatus(status);
        trends.setIsPlusV(cursor.getInt(cursor.getColumnIndexOrThrow("isplusv")));
        return trends;
    }

    public synchronized static void insert(final Trends trends) {
        DbManager.getDb().insert("game_hub_trends", toContentValues(trends));
    }

    public static ArrayList<Trends> getHotTrends(int limit) {
        ArrayList<Trends> list = new ArrayList<Trends>();
        // Only rows with a positive hot_weight are read, newest time first; the limit is spliced
        // in as text, and in SQLite a negative limit means no limit.
        String sql = "select * from game_hub_trends where hot_weight > 0 order by time desc limit " + limit;
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Trends trends = fromCursor(cursor);
                list.add(trends);
            }
            DbManager.closeCursor(cursor);
        }
        return list;
    }

    public static Trends getById(int id) {
        Trends trends = null;
        String sql = "select * from game_hub_trends where id = " + id;
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor != null) {
            // A query with no matching row leaves the result null.
            if (cursor.moveToNext()) {
                //id唯一
                trends = fromCursor(cursor);
            }
            DbManager.closeCursor(cursor);
        }
        return trends;
    }

    public static ArrayList<Trends> getSendingTrends() {
        ArrayList<Trends> list = new ArrayList<Trends>();
        // Selects rows whose state column, written from getSendStatus, is 1 or 2. Unlike the other
        // queries, a null cursor returns null rather than an empty list, so callers must check for
        // null. A SQLiteException while reading is logged, and the rows read so far are returned.
        String sql = "select * from game_hub_trends where state in (1,2)";
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                Trends trends = fromCursor(cursor);
                list.add(trends);
            }
        } catch (SQLiteException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        } finally {
            DbManager.closeCursor(cursor);
        }
        return list;
    }

    public static void deleteById(int id) {
        String sql = "delete from game_hub_trends where id = " + id;
        DbManager.getDb().execSQL(sql);
    }

    public static ArrayList<Trends> getLatestTrends(int limit) {
        ArrayList<Trends> list = new ArrayList<Trends>();
        // Same as getHotTrends without the hot_weight filter: the newest limit rows, whatever
        // their state.
        String sql = "select * from game_hub_trends order by time desc limit "
                + limit;
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Trends trends = fromCursor(cursor);
                list.add(trends);
            }
            DbManager.closeCursor(cursor);
        }
        return list;
    }

    public static ArrayList<Trends> getTrendsByUid(int uid) {
        ArrayList<Trends> list = new ArrayList<Trends>();
        // All rows of one uid, newest first, with no limit.
        String sql = "select * from game_hub_trends where uid = " + uid
                + " order by time desc";
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Trends trends = fromCursor(cursor);
                list.add(trends);
            }
            DbManager.closeCursor(cursor);
        }
        return list;
    }

    /**
     * If DbManager has no open database, the list is dropped without writing anything.
     */
    public static void insertAll(ArrayList<Trends> list) {
        if (DbManager.getDb().getDatabase()==null) {
            return;
        }
        DbManager.getDb().getDatabase().beginTransaction();
        try {
            for (Trends trends : list) {
                insert(trends);
            }
            // Success is marked only after every row went in; if any insert throws, this is
            // skipped and endTransaction rolls back all rows of this call.
            DbManager.getDb().getDatabase().setTransactionSuccessful();
        }finally{
            try {
                // A failure while ending the transaction is logged and swallowed, so callers see
                // no exception from this step.
                DbManager.getDb().getDatabase().endTransaction();
            }catch(Exception e){
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }

        }
    }
}

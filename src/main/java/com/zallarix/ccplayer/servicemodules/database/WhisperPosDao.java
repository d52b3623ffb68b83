/*
 * Stores one session row per rid in an SQLite table and reads rows back as WhisperPos objects.
 * Deleting a session is a soft delete: the row stays, with deleted=1 and a deletion time. List and
 * unread queries skip deleted rows, and the next save clears the flag. Each public method is
 * synchronized on the class. Most return nothing, null or 0 when DbManager has no open database;
 * saveAllSparse is the exception and still walks its map. createTable has to run when the database
 * is created, before the other methods can find the table.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;

import java.util.ArrayList;
import java.util.List;

/**
 * The session list rows (one per other side, rid): latest message, unread count, top and disturb
 * settings, and the time the session was last deleted (messages before it stay hidden).
 */
public class WhisperPosDao {
    private static final String TABLE = "whisperpos";
    /**
     * Column definitions used only to build CREATE_TABLE_SQL. rid is UNIQUE, which lets save and
     * the column updates address a session by rid.
     */
    private static final ArrayList<ColumnDef> COLUMNS = new ArrayList<>();
    private static final String CREATE_TABLE_SQL;

    static {
        COLUMNS.add(new ColumnDef("rid", "Integer", "UNIQUE"));
        COLUMNS.add(new ColumnDef("stype", "Integer"));
        COLUMNS.add(new ColumnDef("top", "Integer"));
        COLUMNS.add(new ColumnDef("disturb", "Integer"));
        COLUMNS.add(new ColumnDef("topindex", "Integer"));
        COLUMNS.add(new ColumnDef("msgtype", "Integer"));
        COLUMNS.add(new ColumnDef("sender", "Integer"));
        COLUMNS.add(new ColumnDef("state", "Integer"));
        COLUMNS.add(new ColumnDef("isdraft", "Integer"));
        COLUMNS.add(new ColumnDef("newsttime", "Long"));
        COLUMNS.add(new ColumnDef("lastunreadtime", "Long"));
        COLUMNS.add(new ColumnDef("unread", "Integer", "default 0"));
        COLUMNS.add(new ColumnDef("content", "text"));
        COLUMNS.add(new ColumnDef("readstate", "Integer", "default 0"));
        COLUMNS.add(new ColumnDef("deleted", "Integer", "default 0"));
        COLUMNS.add(new ColumnDef("deletedtime", "Long", "default 0"));
        CREATE_TABLE_SQL = SqlBuilder.buildCreateTable(TABLE, COLUMNS);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    private static SQLiteDatabase db() {
        return DbManager.getDb().getDatabase();
    }

    private static String[] args(int rid) {
        return new String[]{String.valueOf(rid)};
    }

    /**
     * deleted is reset to 0 on every save. readstate and deletedtime are not written, so an update
     * keeps their stored values and an insert gives them their defaults.
     */
    private static ContentValues toContentValues(WhisperPos pos) {
        ContentValues cv = new ContentValues();
        cv.put("rid", pos.rId);
        cv.put("stype", pos.sType);
        cv.put("top", pos.top);
        cv.put("disturb", pos.disturb);
        cv.put("topindex", pos.index);
        cv.put("msgtype", pos.msgType);
        cv.put("sender", pos.sender);
        cv.put("state", pos.state);
        cv.put("isdraft", pos.isDraft);
        cv.put("newsttime", pos.newstTime);
        cv.put("lastunreadtime", pos.lastUnreadtime);
        cv.put("unread", pos.getUnread());
        cv.put("content", pos.getContent());
        cv.put("deleted", 0);
        return cv;
    }

    /**
     * Reads back the columns that toContentValues writes. readstate, deleted and deletedtime are
     * not read.
     */
    private static WhisperPos fromCursor(Cursor c) {
        WhisperPos pos = new WhisperPos();
        pos.rId = c.getInt(c.getColumnIndex("rid"));
        pos.sType = c.getInt(c.getColumnIndex("stype"));
        pos.top = c.getInt(c.getColumnIndex("top"));
        pos.disturb = c.getInt(c.getColumnIndex("disturb"));
        pos.index = c.getInt(c.getColumnIndex("topindex"));
        pos.msgType = c.getInt(c.getColumnIndex("msgtype"));
        pos.sender = c.getInt(c.getColumnIndex("sender"));
        pos.state = c.getInt(c.getColumnIndex("state"));
        pos.isDraft = c.getInt(c.getColumnIndex("isdraft"));
        pos.newstTime = c.getLong(c.getColumnIndex("newsttime"));
        pos.lastUnreadtime = c.getLong(c.getColumnIndex("lastunreadtime"));
        pos.setUnread(c.getInt(c.getColumnIndex("unread")));
        pos.setContent(c.getString(c.getColumnIndex("content")));
        return pos;
    }

    /** Updates the row of the session, or inserts one; the deleted time is kept. */
    public static synchronized void save(WhisperPos pos) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        ContentValues cv = toContentValues(pos);
        // Updates first, and inserts when no row matched. Saving a deleted session brings it back,
        // since deleted is written as 0.
        if (db.update(TABLE, cv, "rid=?", args(pos.rId)) == 0) {
            db.insert(TABLE, null, cv);
        }
    }

    /** The stored sessions (those not deleted). */
    public static synchronized List<WhisperPos> queryAll() {
        List<WhisperPos> list = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db == null) {
            return list;
        }
        Cursor c = db.query(TABLE, null, "deleted=0", null, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Runs all the saves inside one transaction. The nested synchronized save calls re-enter the
     * class lock already held here.
     */
    public static synchronized void saveAllList(List<WhisperPos> list) {
        SQLiteDatabase db = db();
        if (db == null || list == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (WhisperPos pos : list) {
                save(pos);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies the values in the SparseArray's ascending key order. saveAllList then drops the copy
     * when there is no database.
     */
    public static synchronized void saveAllSparse(SparseArray<WhisperPos> map) {
        List<WhisperPos> list = new ArrayList<>(map.size());
        for (int i = 0; i < map.size(); i++) {
            list.add(map.valueAt(i));
        }
        saveAllList(list);
    }

    /** The stored session, or null when there is none (or it was deleted). */
    public static synchronized WhisperPos querySession(int rid) {
        SQLiteDatabase db = db();
        if (db == null) {
            return null;
        }
        Cursor c = db.query(TABLE, null, "rid=? and deleted=0", args(rid), null, null, null);
        try {
            return c.moveToFirst() ? fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Reads one long from the first matching row. It returns 0 when there is no database or no
     * matching row.
     */
    private static long queryLong(String column, String selection, String[] selectionArgs) {
        SQLiteDatabase db = db();
        if (db == null) {
            return 0;
        }
        Cursor c = db.query(TABLE, new String[]{column}, selection, selectionArgs, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Does nothing without a database or a row for rid. These column updates never insert.
     */
    private static void updateColumns(int rid, ContentValues cv) {
        SQLiteDatabase db = db();
        if (db != null) {
            db.update(TABLE, cv, "rid=?", args(rid));
        }
    }

    public static synchronized int getUnreadNum(int rid) {
        return (int) queryLong("unread", "rid=? and deleted=0", args(rid));
    }

    /** The unread count of all sessions whose notifications are not turned off. */
    public static synchronized int getTotalUnread() {
        // Sums across rows, leaving out deleted sessions and sessions whose disturb value is not
        // 0.
        return (int) queryLong("sum(unread)", "deleted=0 and disturb=0", null);
    }

    public static synchronized void updateUnreadNum(int rid, int unread) {
        ContentValues cv = new ContentValues();
        cv.put("unread", unread);
        updateColumns(rid, cv);
    }

    public static synchronized void updateReadState(int rid, int readState) {
        ContentValues cv = new ContentValues();
        cv.put("readstate", readState);
        updateColumns(rid, cv);
    }

    public static synchronized void updateTop(int rid, int top, int topIndex) {
        ContentValues cv = new ContentValues();
        cv.put("top", top);
        cv.put("topindex", topIndex);
        updateColumns(rid, cv);
    }

    /**
     * Unlike getUnreadNum, this does not filter out deleted rows.
     */
    public static synchronized int getLastUnreadTime(int rid) {
        return (int) queryLong("lastunreadtime", "rid=?", args(rid));
    }

    public static synchronized void clearUnreadTime(int rid) {
        ContentValues cv = new ContentValues();
        cv.put("lastunreadtime", 0);
        updateColumns(rid, cv);
    }

    /** Hides the session and remembers when (seconds), so older messages are not shown again. */
    public static synchronized void deleteSession(int rid) {
        // Keeps the row so getDeletedTime still works, and clears unread and content so totals
        // drop at once. The time is stored in seconds: a clock of 12,345,678 ms stores 12,345.
        ContentValues cv = new ContentValues();
        cv.put("deleted", 1);
        cv.put("unread", 0);
        cv.put("content", "");
        cv.put("deletedtime", System.currentTimeMillis() / 1000);
        updateColumns(rid, cv);
    }

    public static synchronized long getDeletedTime(int rid) {
        // Also reads deleted rows, which are the rows where this time is set. It returns 0 when
        // the session was never deleted or has no row.
        return queryLong("deletedtime", "rid=?", args(rid));
    }
}

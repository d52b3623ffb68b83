/*
 * Stores photo wall comments in the pwcomment table, made unique by the text column key rather
 * than by id, and linked to their post through pid. toValues and fromCursor map a PwComment to and
 * from a row field by field, with time kept as a long. insertAll stamps each comment in a list
 * with the post id and writes the list in one transaction; PhotoWallTable calls it from its own
 * batch insert and reads comments back through queryComments. Writes and queries are synchronized
 * on this class.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;

import java.util.ArrayList;

public class PwCommentTable {

    private static ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    private static final String createSql;

    static {
        // id, pid and toid are built with the two-argument ColumnDef constructor and carry no
        // unique flag, so several rows may share an id.
        columns.add(new ColumnDef("id", "Integer"));
        columns.add(new ColumnDef("pid", "Integer"));
        columns.add(new ColumnDef("toid", "Integer"));
        columns.add(new ColumnDef("fromuid", "Integer", null));
        columns.add(new ColumnDef("touid", "Integer", null));
        columns.add(new ColumnDef("state", "Integer", null));
        columns.add(new ColumnDef("time", "Long", null));
        columns.add(new ColumnDef("fromname", "text", null));
        columns.add(new ColumnDef("toname", "text", null));
        columns.add(new ColumnDef("content", "text", null));
        columns.add(new ColumnDef("avatar", "text", null));
        // key is the only column declared unique here, so two comments with an equal key conflict.
        columns.add(new ColumnDef("key", "text", "UNIQUE"));
        createSql = SqlBuilder.buildCreateTable("pwcomment", columns);
    }


    public static void createTable(SQLiteDatabase db){
        db.execSQL(createSql);
    }

    /**
     * pid comes from the model, which insertAll sets just before calling insert.
     */
    private static ContentValues toValues(PwComment comment){
        ContentValues values = new ContentValues();
        values.put("id", comment.getId());
        values.put("pid", comment.getPid());
        values.put("toid", comment.getToId());
        values.put("avatar", comment.getAvatar());
        values.put("fromuid", comment.getFromUid());
        values.put("fromname", comment.getFromName());
        values.put("touid", comment.getToUid());
        values.put("toname", comment.getToName());
        values.put("state", comment.getState());
        values.put("time", comment.getTime());
        values.put("content", comment.getContent());
        values.put("key", comment.getKey());
        return values;
    }

    /**
     * Reads every column by name, so column order in the select does not matter; the cursor must
     * already sit on a row.
     */
    private static PwComment fromCursor(Cursor cursor){
        PwComment comment = new PwComment();
        comment.setId(cursor.getInt(cursor.getColumnIndex("id")));
        comment.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
        comment.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        comment.setFromUid(cursor.getInt(cursor.getColumnIndex("fromuid")));
        comment.setFromName(cursor.getString(cursor.getColumnIndex("fromname")));
        comment.setToUid(cursor.getInt(cursor.getColumnIndex("touid")));
        comment.setToName(cursor.getString(cursor.getColumnIndex("toname")));
        comment.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        comment.setState(cursor.getInt(cursor.getColumnIndex("state")));
        comment.setContent(cursor.getString(cursor.getColumnIndex("content")));
        comment.setToId(cursor.getInt(cursor.getColumnIndex("toid")));
        comment.setKey(cursor.getString(cursor.getColumnIndex("key")));
        return comment;
    }

    public synchronized static void insert(PwComment comment) {
        DbManager.getDb().insert("pwcomment", toValues(comment));
    }

    /**
     * Sets pid on each comment object of the list itself, then inserts all of them with no cap on
     * count; an empty list commits an empty transaction. When called from PhotoWallTable.insertAll
     * this transaction is nested in the outer one.
     */
    public synchronized static void insertAll(ArrayList<PwComment> comments, int pid){
        if(DbManager.getDb().getDatabase() != null) {
            DbManager.getDb().getDatabase().beginTransaction();
            try {
            	int count = comments.size();
                for (int i = 0; i < count; i++) {
                    PwComment comment = comments.get(i);
                    comment.setPid(pid);
                    insert(comment);
                }
                // Success is marked only after the loop, so if an insert throws, endTransaction in
                // finally rolls back the whole batch.
                DbManager.getDb().getDatabase().setTransactionSuccessful();
            } finally {
                DbManager.getDb().getDatabase().endTransaction();
            }
        }
    }

    /**
     * Returns at most count comments of the post, lowest id first; a null cursor gives an empty
     * list. PhotoWallTable.queryById passes 20.
     */
    public synchronized static ArrayList<PwComment> queryComments(int pid, int count){
        String sql = "select * from pwcomment where pid = " + pid + " order by id asc limit " + count;
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        ArrayList<PwComment> comments = new ArrayList<PwComment>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                comments.add(fromCursor(cursor));
            }
            DbManager.closeCursor(cursor);
        }
        return comments;
    }




}

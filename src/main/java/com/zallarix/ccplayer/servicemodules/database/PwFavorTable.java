/*
 * Stores favors on photo wall posts in the pwfavor table, one row per favor id, tied to a post
 * through pid. toValues and fromCursor map a PwFavor to and from a row. insertAll writes up to ten
 * favors of a post in one transaction, queryFavors reads them back highest id first, and
 * deleteByPidAndUid removes a given user's favor from a post. Writes and queries are synchronized
 * on this class.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFavor;

import java.util.ArrayList;

public class PwFavorTable {

    private static ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    private static final String createSql;


    static {
        // id is declared unique, so each favor id can be stored only once across all posts.
        columns.add(new ColumnDef("id", "Integer", "UNIQUE"));
        columns.add(new ColumnDef("pid", "Integer"));
        columns.add(new ColumnDef("uid", "Integer", null));
        columns.add(new ColumnDef("state", "Integer", null));
        columns.add(new ColumnDef("avatar", "text", null));
        columns.add(new ColumnDef("nick", "text", null));
        createSql = SqlBuilder.buildCreateTable("pwfavor", columns);
    }


    public static void createTable(SQLiteDatabase db){
        db.execSQL(createSql);
    }

    /**
     * The nick column holds the model's nickname.
     */
    private static ContentValues toValues(PwFavor favor){
        ContentValues values = new ContentValues();
        values.put("id", favor.getId());
        values.put("pid", favor.getPid());
        values.put("avatar", favor.getAvatar());
        values.put("uid", favor.getUid());
        values.put("state", favor.getState());
        values.put("nick", favor.getNickName());
        return values;
    }

    private static PwFavor fromCursor(Cursor cursor){
        PwFavor pwFavor = new PwFavor();
        pwFavor.setId(cursor.getInt(cursor.getColumnIndex("id")));
        pwFavor.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
        pwFavor.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        pwFavor.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
        pwFavor.setState(cursor.getInt(cursor.getColumnIndex("state")));
        pwFavor.setNickName(cursor.getString(cursor.getColumnIndex("nick")));
        return pwFavor;
    }

    
    /**
     * Removes every favor row matching both post and user; pid and uid are not unique, so more
     * than one row can match.
     */
    public synchronized static void deleteByPidAndUid(int pid, int uid){
        String sql = "pid = " + pid + " and " + "uid = " + uid;
        DbManager.getDb().delete("pwfavor", sql);
    }
    
    public synchronized static void insert(PwFavor favor) {
        DbManager.getDb().insert("pwfavor", toValues(favor));
    }

    /**
     * Only the first ten favors are stamped with pid and stored, e.g. a list of 15 gives rows for
     * indexes 0 to 9 and leaves the rest untouched. Success is set after the loop, so a throw
     * rolls back the batch.
     */
    public synchronized static void insertAll(ArrayList<PwFavor> favors, int pid){
        if(DbManager.getDb().getDatabase() != null) {
            DbManager.getDb().getDatabase().beginTransaction();
            try {
            	int count = favors.size();
                for (int i = 0; i < Math.min(count, 10); i++) {
                    PwFavor favor = favors.get(i);
                    favor.setPid(pid);
                    insert(favor);
                }
                DbManager.getDb().getDatabase().setTransactionSuccessful();
            } finally {
                DbManager.getDb().getDatabase().endTransaction();
            }
        }
    }

    /**
     * Returns at most count favors of the post, highest id first; PhotoWallTable.queryById asks
     * for 10.
     */
    public synchronized static ArrayList<PwFavor> queryFavors(int pid, int count){
        String sql = "select * from pwfavor where pid = " + pid + " order by id desc limit " + count;
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        ArrayList<PwFavor> favors =  new ArrayList<PwFavor>();
        if(cursor != null) {
            while (cursor.moveToNext()) {
                favors.add(fromCursor(cursor));
            }
            DbManager.closeCursor(cursor);
        }
        return favors;
    }



}

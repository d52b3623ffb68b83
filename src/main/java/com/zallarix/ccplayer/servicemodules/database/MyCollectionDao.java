/*
 * Caches collection entries in a table with one row per unique collectid. saveAll replaces the
 * whole table with at most the first ten entries of a list inside one transaction, deleteById
 * removes one entry, and getAll reads every row back as MyCollection objects. buildValues writes
 * the values and readCollection reads them, both mapping the same columns by name.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyCollectionDao {

    private static final String TABLE_NAME = "mycollection";


    /**
     * Filled by the static block below and then used to build createSql. createSql is declared
     * after it, so the list is complete when the CREATE statement is built.
     */
    private static ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    static {
        columns.add(new ColumnDef("collectid", "Integer", "UNIQUE"));
        columns.add(new ColumnDef("type", "Integer", null));
        columns.add(new ColumnDef("uid", "Integer", null));

        columns.add(new ColumnDef("newMsgCount", "Integer", null));
        columns.add(new ColumnDef("commentCount", "Integer", null));
        columns.add(new ColumnDef("collectTime", "Long", null));
        columns.add(new ColumnDef("tid", "Integer", null));
        columns.add(new ColumnDef("gid", "Integer", null));
        columns.add(new ColumnDef("cid", "Integer", null));
        columns.add(new ColumnDef("nickname", "text", null));
        columns.add(new ColumnDef("title", "text", null));
        columns.add(new ColumnDef("img", "text", null));
        columns.add(new ColumnDef("read", "Integer", null));
        columns.add(new ColumnDef("other", "text", null));
        columns.add(new ColumnDef("playLink", "text", null));
        columns.add(new ColumnDef("videoUrl", "text", null));
        columns.add(new ColumnDef("youxinUrl", "text", null));

    }

    private static final String createSql = SqlBuilder.buildCreateTable(
            TABLE_NAME, columns);

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    /**
     * The youxinUrl column is filled from getYXUrl and read back through setYXUrl. When a column
     * is added, this method and readCollection must change together.
     */
    private static ContentValues buildValues(MyCollection collection) {
        ContentValues values = new ContentValues();
        values.put("collectid", collection.getCollectid());
        values.put("type", collection.getType());
        values.put("uid", collection.getUid());
        values.put("newMsgCount", collection.getNewMsgCount());
        values.put("commentCount", collection.getCommentCount());
        values.put("collectTime", collection.getCollectTime());
        values.put("tid", collection.getTid());

        values.put("gid", collection.getGid());
        values.put("cid", collection.getCid());
        values.put("nickname", collection.getNickname());
        values.put("title", collection.getTitle());
        values.put("img", collection.getImg());
        values.put("read", collection.getRead());
        values.put("other", collection.getOther());
        values.put("playLink", collection.getPlayLink());
        values.put("videoUrl", collection.getVideoUrl());
        values.put("youxinUrl", collection.getYXUrl());

        return values;
    }

    private static MyCollection readCollection(Cursor cursor) {
        MyCollection collection = new MyCollection();

        int column = cursor.getColumnIndex("collectid");
        collection.setCollectid(cursor.getInt(column));

        column = cursor.getColumnIndex("type");
        collection.setType(cursor.getInt(column));

        column = cursor.getColumnIndex("uid");
        collection.setUid(cursor.getInt(column));

        column = cursor.getColumnIndex("newMsgCount");
        collection.setNewMsgCount(cursor.getInt(column));

        column = cursor.getColumnIndex("commentCount");
        collection.setCommentCount(cursor.getInt(column));

        column = cursor.getColumnIndex("collectTime");
        // collectTime is the only column read as a long, matching its Long declaration.
        collection.setCollectTime(cursor.getLong(column));

        column = cursor.getColumnIndex("tid");
        collection.setTid(cursor.getInt(column));

        column = cursor.getColumnIndex("gid");
        collection.setGid(cursor.getInt(column));
        column = cursor.getColumnIndex("cid");
        collection.setCid(cursor.getInt(column));
        column = cursor.getColumnIndex("nickname");
        collection.setNickname(cursor.getString(column));
        column = cursor.getColumnIndex("title");
        collection.setTitle(cursor.getString(column));

        column = cursor.getColumnIndex("img");
        collection.setImg(cursor.getString(column));
        column = cursor.getColumnIndex("read");
        collection.setRead(cursor.getInt(column));

        column = cursor.getColumnIndex("other");
        collection.setOther(cursor.getString(column));

        column = cursor.getColumnIndex("playLink");
        collection.setPlayLink(cursor.getString(column));

        column = cursor.getColumnIndex("videoUrl");
        collection.setVideoUrl(cursor.getString(column));

        column = cursor.getColumnIndex("youxinUrl");
        collection.setYXUrl(cursor.getString(column));

        return collection;
    }

    public static synchronized void deleteById(final int cid) {
        // Deletes by the collectid column. The parameter named cid is not compared with the cid
        // column.
        String whereClause = "collectid = " + cid;
        DbManager.getDb().delete(TABLE_NAME, whereClause);
    }

    /**
     * Private and called only by saveAll, which already holds the same class lock, so the nested
     * call does not block.
     */
    private static synchronized void clear() {
        DbManager.getDb().delete(TABLE_NAME, null);
    }

    public static synchronized void save(final MyCollection collection) {
        DbManager.getDb().insert(TABLE_NAME, buildValues(collection));
    }

    public static synchronized void saveAll(ArrayList<MyCollection> list) {
        // list must not be null. When no database object is available, nothing is cleared or
        // written.
        if (DbManager.getDb().getDatabase() != null) {

            DbManager.getDb().getDatabase().beginTransaction();
            try {
                // Clearing runs inside the transaction, so if an insert throws, the rollback keeps
                // the old rows rather than leaving the table empty.
                clear();
                // Stops at ten entries or at the end of the list, whichever comes first. A list of
                // 15 stores items 0 to 9, and a list of 3 stores all three.
                for (int i = 0; i < list.size() && i < 10; i++) {
                    save(list.get(i));
                }
                DbManager.getDb().getDatabase().setTransactionSuccessful();
            } finally {
                DbManager.getDb().getDatabase().endTransaction();
            }
        }
    }

    /**
     * There is no selection and no order, so getAll returns rows in whatever order SQLite yields
     * them.
     */
    private static Cursor queryAll() {

        return DbManager.getDb().query(
                TABLE_NAME, null, null, null, null, null,
                null, null);
    }

    public static ArrayList<MyCollection> getAll() {
        ArrayList<MyCollection> list = new ArrayList<MyCollection>();

        Cursor cursor = queryAll();

        // When the query returns no cursor, the result is an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {

                list.add(readCollection(cursor));
            }
            DbManager.closeCursor(cursor);

        }
        return list;
    }

}

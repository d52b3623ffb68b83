/*
 * Caches photo wall posts in the photowall table, one row per post id, together with their
 * comments and favors, which PwCommentTable and PwFavorTable keep under the post id as pid.
 * toValues and fromCursor map a PhotoWall to and from a row field by field, storing the favored
 * flag as 1 or 0. insertAll writes a batch of posts with their comments and favors inside one
 * transaction, and queryById rebuilds a single post with up to 20 comments and 10 favors. The
 * write and query methods are synchronized on the class, so they do not interleave with one
 * another.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;

import java.util.ArrayList;

public class PhotoWallTable {

    private static ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    private static final String createSql;

    static {
        // id is declared unique, so queryById finds at most one row per post.
        columns.add(new ColumnDef("id", "Integer", "UNIQUE"));
        columns.add(new ColumnDef("type", "Integer", null));
        columns.add(new ColumnDef("uid", "Integer", null));
        columns.add(new ColumnDef("state", "Integer", null));
        columns.add(new ColumnDef("origin", "Integer", null));
        columns.add(new ColumnDef("pvs", "Integer", null));
        columns.add(new ColumnDef("width", "Integer", null));
        columns.add(new ColumnDef("height", "Integer", null));
        columns.add(new ColumnDef("nickname", "text", null));
        columns.add(new ColumnDef("title", "text", null));
        columns.add(new ColumnDef("avatar", "text", null));
        columns.add(new ColumnDef("url", "text", null));
        columns.add(new ColumnDef("favorcount", "Integer"));
        columns.add(new ColumnDef("isfavor", "Integer"));
        createSql = SqlBuilder.buildCreateTable("photowall", columns);
    }


    public static void createTable(SQLiteDatabase db){
        db.execSQL(createSql);
    }

    /**
     * Maps each model getter to its column; isFavor becomes 1 or 0 because the column is an
     * integer.
     */
    private static ContentValues toValues(PhotoWall photoWall){
        ContentValues values = new ContentValues();
        values.put("id", photoWall.getId());
        values.put("avatar", photoWall.getAvatar());
        values.put("nickname", photoWall.getNickname());
        values.put("origin", photoWall.getIsOrigin());
        values.put("pvs", photoWall.getReadNum());
        values.put("title", photoWall.getTitle());
        values.put("type", photoWall.getType());
        values.put("uid", photoWall.getUid());
        values.put("url", photoWall.getUrl());
        values.put("state", photoWall.getState());
        values.put("height", photoWall.getHeight());
        values.put("width", photoWall.getWidth());
        values.put("favorcount", photoWall.getFavorCount());
        values.put("isfavor", photoWall.isFavor() ? 1 : 0);
        return values;
    }

    /**
     * Inverse of toValues: reads each column by name and treats any isfavor above 0 as favored.
     * Comments and favors are not part of this row and are attached by queryById.
     */
    private static PhotoWall fromCursor(Cursor cursor){
        PhotoWall photoWall = new PhotoWall();
        photoWall.setId(cursor.getInt(cursor.getColumnIndex("id")));
        photoWall.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
        photoWall.setState(cursor.getInt(cursor.getColumnIndex("state")));
        photoWall.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        photoWall.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        photoWall.setIsOrigin(cursor.getInt(cursor.getColumnIndex("origin")));
        photoWall.setReadNum(cursor.getInt(cursor.getColumnIndex("pvs")));
        photoWall.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
        photoWall.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        photoWall.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        photoWall.setType(cursor.getInt(cursor.getColumnIndex("type")));
        photoWall.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
        photoWall.setFavorCount(cursor.getInt(cursor.getColumnIndex("favorcount")));
        photoWall.setFavor(cursor.getInt(cursor.getColumnIndex("isfavor")) > 0);
        return photoWall;
    }

    
    public synchronized static void deleteById(int id){
        String sql = "id = " + id;
        DbManager.getDb().delete("photowall", sql);
    }

    public synchronized static void insert(PhotoWall photoWall) {
        DbManager.getDb().insert("photowall", toValues(photoWall));
    }

    /**
     * Only the first ten posts are written, e.g. a list of 25 stores posts 0 to 9; every comment
     * of each post goes through PwCommentTable.insertAll, while PwFavorTable.insertAll keeps at
     * most ten favors per post. Those calls begin their own transactions on the same database,
     * which Android nests inside this one, so the rows are committed or rolled back together when
     * this transaction ends.
     */
    public synchronized static void insertAll(ArrayList<PhotoWall> photoWalls){
        if(DbManager.getDb().getDatabase() != null) {
            DbManager.getDb().getDatabase().beginTransaction();
            try {
            	int count = photoWalls.size();
                for (int i = 0; i < Math.min(count, 10); i++) {
                    PhotoWall photoWall =  photoWalls.get(i);
                    PhotoWallTable.insert(photoWall);
                    PwCommentTable.insertAll(photoWall.getPwComments(), photoWall.getId());
                    PwFavorTable.insertAll(photoWall.getPwFavors(), photoWall.getId());
                }
                // Reached only when no insert threw; without this call endTransaction rolls back
                // every row written above.
                DbManager.getDb().getDatabase().setTransactionSuccessful();
            } finally {
                // Sits in finally so the transaction is closed even when an insert throws.
                DbManager.getDb().getDatabase().endTransaction();
            }
        }
    }

    /**
     * Returns null when no row has this id.
     */
    public synchronized static PhotoWall queryById(int id){
        String photoSql = "select * from photowall where id = "+ id;
        PhotoWall photoWall;
        Cursor photoCursor = DbManager.getDb().rawQuery(photoSql);
        if(photoCursor != null && photoCursor.moveToNext()){
            photoWall = fromCursor(photoCursor);
            // Attaches up to 20 comments in ascending id order and up to 10 favors in descending
            // id order, each read from its own table by this post id.
            photoWall.addComment(PwCommentTable.queryComments(photoWall.getId(), 20));
            photoWall.addFavor(PwFavorTable.queryFavors(photoWall.getId(), 10));
            DbManager.closeCursor(photoCursor);
        } else {
            DbManager.closeCursor(photoCursor);
            photoWall = null;
        }
        return photoWall;
    }


}

/*
 * Records hero ids with a time value in a table where id is unique, and returns the stored ids as
 * a JSON array string, newest time first.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;

import java.util.ArrayList;

import org.json.JSONArray;

public class HeroDao {


    private static final String TAB_HERO = "hero";

    private static final ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    static {
        columns.add(new ColumnDef("id", "Integer", "unique"));
        columns.add(new ColumnDef("time", "Long", null));
    }

    private static final String createSql = SqlBuilder.buildCreateTable(
            TAB_HERO, columns);

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    private static ContentValues buildValues(final int cid,final long time) {
        ContentValues values = new ContentValues();
        values.put("id", cid);
        values.put("time", time);

        return values;
    }

    /**
     * id is unique, so saving an id again conflicts instead of updating its time.
     */
    public static synchronized void save(final int cid,final long time) {
        DbManager.getDb().insert(TAB_HERO, buildValues(cid,time));
    }

    /**
     * For rows (5, time 100) and (9, time 200) this returns "[9,5]". With no rows or no cursor it
     * returns "[]".
     */
    public static String toJsonIds() {
        Cursor cursor = DbManager.getDb().rawQuery("select * from " + TAB_HERO+" order by time desc ");
        final JSONArray array = new JSONArray();
        while (cursor != null && cursor.moveToNext()) {
            array.put(cursor.getInt(cursor.getColumnIndex("id")));
        }
        DbManager.closeCursor(cursor);
        return array.toString();
    }


}

/*
 * Maps TrendsNews items onto the game_hub_news table. createTable runs the DDL, which is built
 * once from the column array. toContentValues turns one item into a row, and insert and insertAll
 * write rows through DbManager's shared database.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsNews;

import java.util.List;

public class GameHubNewsTable {

    /**
     * Each entry becomes one column after the automatic _id key; id is unique, so the same news id
     * cannot be stored twice.
     */
    private static final ColumnDef[] columns = new ColumnDef[]{
            new ColumnDef("id", "Integer", "unique"),
            new ColumnDef("time", "Long", null),
            new ColumnDef("body", "text", null)
    };

    private static final String createSql = TableSqlBuilder.buildCreateTableSql("game_hub_news", columns);

    public static void createTable(final SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    public static ContentValues toContentValues(final TrendsNews trendsNews) {
        final ContentValues cv = new ContentValues();
        cv.put("id", trendsNews.id);
        cv.put("time", trendsNews.time);
        cv.put("body", trendsNews.body);
        return cv;
    }

    public static void insert(final TrendsNews trendsNews) {
        DbManager.getDb().insert("game_hub_news", toContentValues(trendsNews));
    }

    /**
     * Rows are written one by one with no enclosing transaction, so a failure part way through
     * leaves the earlier rows in place.
     */
    public static void insertAll(List<TrendsNews> trendsNewsList) {
        for (TrendsNews trendsNews : trendsNewsList) {
            insert(trendsNews);
        }
    }
}

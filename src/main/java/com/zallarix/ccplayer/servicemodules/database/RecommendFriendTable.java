/*
 * Builds the DDL for the recommendfriend table once from three parallel arrays and runs it in
 * createTable; no reads or writes are defined here.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.SqlBuilder;

/**
 * 推荐好友本地缓存
 *
 */
public class RecommendFriendTable {

    /**
     * The three arrays are matched by position, so they must stay the same length; url is unique
     * and data has no constraint.
     */
    private static final String[] columnNames = new String[]{"url", "data"};
    private static final String[] columnTypes = new String[]{"text", "text"};
    private static final String[] columnConstraints = new String[]{"unique", null};

    private static final String createSql = SqlBuilder.buildCreateTable("recommendfriend", RecommendFriendTable.columnNames, RecommendFriendTable.columnTypes, RecommendFriendTable.columnConstraints);

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

}

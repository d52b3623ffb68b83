/*
 * Caches RecommendData items in video_cache. toContentValues maps an item to a row, and the
 * synchronized insert, deleteById and clear write through DbManager. The column list is filled in
 * a static block before createSql is built from it, and no reads are defined here.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;

import java.util.ArrayList;

/**
 * Description: 视频详情播放数据,视频播放,专辑收藏缓存
 *
 */
public class VideoCacheTable {
	
	private static ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
	
	static {
		// id is unique, so each item id appears at most once.
		columns.add(new ColumnDef("id", "Integer", "UNIQUE"));
		columns.add(new ColumnDef("playLink", "text"));
		columns.add(new ColumnDef("url", "text", null));
        columns.add(new ColumnDef("coverImg", "text", null));
        columns.add(new ColumnDef("collectId", "Integer", null));
        columns.add(new ColumnDef("title", "text", null));
	}
	
	private static final String createSql = SqlBuilder.buildCreateTable("video_cache", columns);
	
	public static void createTable(final SQLiteDatabase db) {
		db.execSQL(createSql);
	}
	
	private static ContentValues toContentValues(RecommendData item) {
		ContentValues cv = new ContentValues();
		cv.put("id", item.getId());
		cv.put("playLink", item.getPlayLink());
		cv.put("collectId", item.getCollectid());
		cv.put("url", item.getUrl());
		// The cover image comes from the nested picture object, so an item whose getPicUrl returns
		// null throws NullPointerException here.
		cv.put("coverImg", item.getPicUrl().getUrl());
		cv.put("title", item.getTitle());
		return cv;
	}
	
	public synchronized static void deleteById(int id) {
		String whereClause = "id = " + id;
		DbManager.getDb().delete("video_cache", whereClause);
	}
	
	public synchronized static void clear() {
		// A null where clause removes every row.
		DbManager.getDb().delete("video_cache", (String) null);
	}
	
	public synchronized static void insert(RecommendData item) {
		DbManager.getDb().insert("video_cache", toContentValues(item));
	}
	
}

/*
 * Database operations the app calls through DbManager.getDb(). DbHelper backs them with SQLite.
 * NullDbOperations implements each method as a no-op, returning null from the query methods and
 * getDatabase.
 */
package com.zallarix.ccplayer.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface DbOperations {

	public void execSQL(String sql);

	public void insert(String tableName, ContentValues values);

	public void replace(String tableName, ContentValues values);

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit);

	public Cursor rawQuery(String sql);

	/**
	 * The where clause carries literal values, since no argument array is accepted.
	 */
	public void update(String table, ContentValues values, String whereClause);

	public void delete(String table, String whereClause);

	public void close();

	/**
	 * May return null, as NullDbOperations does.
	 */
	public SQLiteDatabase getDatabase();
}

/*
 * Stores string settings as key/value rows in one table whose key column is unique. save writes
 * with replace, so each key holds at most one row; load reads the value back or returns null, and
 * delete removes the row. queryByKey and delete both build their where clause by quoting the key
 * text inline.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;

public class ConfigDao {

	private static final String TABLE_NAME = "table_config";

	private static final String[] columnNames = new String[] { "key", "value" };

	private static final String[] columnTypes = { "text", "text" };

	private static final String[] columnConstraints = { "unique", null };

	/**
	 * The CREATE statement is built once when the class loads, from three parallel arrays whose
	 * entries line up by index: key is text and unique, value is text with no constraint.
	 */
	private static final String createSql = SqlBuilder.buildCreateTable(
			TABLE_NAME, columnNames, columnTypes, columnConstraints);

	private static ContentValues buildValues(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(columnNames[0], key);
		values.put(columnNames[1], value);
		return values;
	}

	private static String readValue(Cursor cursor) {
		return cursor.getString(2);
	}

	/**
	 * The key is unique, so a second save for an existing key replaces its row.
	 */
	public static synchronized void save(String key, String value) {
		DbManager.getDb().replace(TABLE_NAME, buildValues(key, value));
	}

	private static Cursor queryByKey(String key) {
		// 单引号转义，避免拼接出错误的 SQL
		String selection = columnNames[0] + "='" + String.valueOf(key).replace("'", "''") + "'";
		return DbManager.getDb().query(TABLE_NAME, null, selection, null, null,
				null, null, null);
	}

	public static void delete(String key) {
		String whereClause = columnNames[0] + "='" + String.valueOf(key).replace("'", "''") + "'";
		DbManager.getDb().delete(TABLE_NAME, whereClause);
	}

	public static String load(String key) {
		String value = null;
		Cursor cursor = queryByKey(key);
		// Only the first matching row is read, and the unique key allows at most one. The cursor
		// is closed on both branches, and a missing row leaves value null.
		if (cursor != null && cursor.moveToNext()) {
			value = readValue(cursor);
			DbManager.closeCursor(cursor);
		} else {
			DbManager.closeCursor(cursor);
		}
		return value;
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

}

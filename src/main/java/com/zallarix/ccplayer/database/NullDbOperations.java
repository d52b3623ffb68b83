/*
 * No-op DbOperations that DbManager returns while the account id is -1. Writes, updates, deletes
 * and close do nothing. query, rawQuery and getDatabase return null, so callers have to check
 * results before using them.
 */
package com.zallarix.ccplayer.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class NullDbOperations implements DbOperations {

	@Override
	public void execSQL(String sql) {

	}

	@Override
	public void insert(String tableName, ContentValues values) {

	}

	@Override
	public void replace(String tableName, ContentValues values) {}

	@Override
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {

		// Returns null instead of an empty cursor; DbManager.closeCursor accepts null.
		return null;
	}

	@Override
	public Cursor rawQuery(String sql) {

		return null;
	}

	@Override
	public void update(String table, ContentValues values, String whereClause) {

	}

	@Override
	public void delete(String table, String whereClause) {

	}

	@Override
	public void close() {

	}

	@Override
	public SQLiteDatabase getDatabase() {

		return null;
	}

}

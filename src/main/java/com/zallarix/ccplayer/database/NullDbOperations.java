package com.zallarix.ccplayer.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Used while no account is active: writes are dropped, and queries and getWritableDb return null,
 * so callers must handle null cursors.
 */
class NullDbOperations implements DbOperations {

	@Override
	public void execSql(String sql) {

	}

	@Override
	public void insert2(String tableName, ContentValues values) {

	}

	@Override
	public void replace2(String tableName, ContentValues values) {}

	@Override
	public Cursor query2(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {

		return null;
	}

	@Override
	public Cursor rawQuery2(String sql) {

		return null;
	}

	@Override
	public void update2(String table, ContentValues values, String whereClause) {

	}

	@Override
	public void delete2(String table, String whereClause) {

	}

	@Override
	public void close() {

	}

	@Override
	public SQLiteDatabase getWritableDb() {

		return null;
	}

}

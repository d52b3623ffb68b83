package com.zallarix.ccplayer.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.util.AppLogger;

import java.util.ArrayList;

public class ColumnMigrator {

	/**
	 * 给表添加字段，个数多少都行。
	 * 
	 * @param db
	 * @param tableName
	 * @param columnDefArrayList
	 */
	public static void addMissingColumns(SQLiteDatabase db, String tableName,
			ColumnDef[] columnDefArrayList) {
		// An empty suffix adds nothing after the constraint.
		addMissingColumns(db, tableName, columnDefArrayList, "");
	}

	/**
	 * 给表添加字段，个数不限
	 * 
	 * @param db
	 * @param tableName
	 *            表名
	 * @param columnDefArrayList
	 *            字段数组
	 * @param attach_sql
	 *            添加字段后面要追加的sql语句
	 */
	public static void addMissingColumns(SQLiteDatabase db, String tableName,
			ColumnDef[] columnDefArrayList, String attach_sql) {
		Cursor cursor = null;
		ArrayList<String> existingColumns = new ArrayList<String>();
		ArrayList<ColumnDef> missingColumns = new ArrayList<ColumnDef>();
		try {
			cursor = db.rawQuery("pragma table_info('" + tableName + "')",
					null);
			while (cursor.moveToNext()) {
				String columnType = cursor.getString(1);
				existingColumns.add(columnType);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		for (ColumnDef ci : columnDefArrayList) {
			if (!existingColumns.contains(ci.name)) {
				missingColumns.add(ci);
			}
		}

		for (ColumnDef ci : missingColumns) {
			// Each ALTER has its own try so that one failure does not stop the rest.
			try {
				db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
						+ ci.name + " " + ci.type + " " + ci.constraint + " "
						+ attach_sql);
			} catch (Exception e) {

				if (AppLogger.isLogEnabled()) {
					AppLogger.debugWithStack("HomeActivity", e);
				}
			}
		}
	}
}

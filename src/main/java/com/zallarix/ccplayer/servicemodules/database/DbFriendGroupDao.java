/*
 * Keeps friend groups in a table keyed by a unique gid, with a name, a numeric type and a free
 * text field. save inserts one group and saveAll inserts a list inside a single transaction. The
 * readers return either every gid in ascending order or every group indexed by type, reading rows
 * back by column name through readGroup.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.session.models.DbFriendGroup;

import java.util.ArrayList;
import java.util.List;

public class DbFriendGroupDao {
	private static final String TABLE_NAME = "db_friend_group";

	/**
	 * Column definitions in table order. The static block fills this list before createSql is
	 * built from it, because static initializers run in source order.
	 */
	private static ArrayList<ColumnDef> groups = new ArrayList<ColumnDef>();
	static {
		groups.add(new ColumnDef("gid", "Integer", "UNIQUE"));
		groups.add(new ColumnDef("gname", "text", null));
		groups.add(new ColumnDef("type", "Integer", null));
		groups.add(new ColumnDef("other", "text", null));
	}

	// 建表SQL语句
	private static final String createSql = SqlBuilder.buildCreateTable(TABLE_NAME, groups);

	public static void createTable(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	private static ContentValues buildValues(DbFriendGroup group) {
		ContentValues values = new ContentValues();
		values.put("gid", group.gid);
		values.put("gname", group.gname);
		values.put("type", group.type);
		values.put("other", group.other);

		return values;
	}

	private static DbFriendGroup readGroup(Cursor cursor) {
		DbFriendGroup group = new DbFriendGroup();
		int column = cursor.getColumnIndex("gid");
		group.gid = cursor.getInt(column);

		column = cursor.getColumnIndex("gname");
		group.gname = cursor.getString(column);

		column = cursor.getColumnIndex("type");
		group.type = cursor.getInt(column);

		column = cursor.getColumnIndex("other");
		group.other = cursor.getString(column);

		return group;
	}

	/**
	 * gid is UNIQUE, so inserting a group whose gid already exists conflicts instead of updating
	 * the stored row.
	 */
	public static synchronized void save(DbFriendGroup group) {
		DbManager.getDb().insert(TABLE_NAME, buildValues(group));
	}

	private static Cursor queryAll() {
		String orderBy = "gid ASC ";
		return DbManager.getDb().query(TABLE_NAME, null, null, null, null, null, orderBy, null);
	}

	public static synchronized ArrayList<Integer> getGroupIds() {
		final ArrayList<Integer> gids = new ArrayList<Integer>();
		String strSql = "select  gid from  " + TABLE_NAME + " order by gid asc";
		Cursor cursor = DbManager.getDb().rawQuery(strSql);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int column = cursor.getColumnIndex("gid");
				gids.add(cursor.getInt(column));
			}
		}
		DbManager.closeCursor(cursor);
		return gids;

	}
	
	public static SparseArray<DbFriendGroup> getGroupsByType() {
		SparseArray<DbFriendGroup> groups = new SparseArray<DbFriendGroup>();
		Cursor cursor = queryAll();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				DbFriendGroup group = readGroup(cursor);
				// Rows arrive in gid order, and a later put with the same type overwrites the
				// earlier one. If groups 1 and 3 both have type 2, the map keeps group 3.
				groups.put(group.type, group);
			}
			DbManager.closeCursor(cursor);
		}

		return groups;
	}
	
	public static void saveAll(List<DbFriendGroup> groups) {
		// Nothing happens for a null or empty list, or when no database object is available.
		if (groups == null || groups.size() == 0 || DbManager.getDb().getDatabase() == null) {
			return;
		}

		DbManager.getDb().getDatabase().beginTransaction();

		try {

			final int size = groups.size();
			for (int i = 0; i < size; i++) {
				DbFriendGroup group = groups.get(i);

				save(group);
			}
			// The transaction is marked successful only after every insert returns. If one throws,
			// endTransaction in finally rolls all of them back.
			DbManager.getDb().getDatabase().setTransactionSuccessful();
		} finally {
			DbManager.getDb().getDatabase().endTransaction();
		}

	}
	
}

/*
 * Base class for the app's schema code. Constructing a subclass registers it as the static
 * instance that DbHelper calls to create tables and to reset them on a version change. DB_NAME
 * starts from the account id when the class loads and is reassigned by DbManager before each
 * DbHelper is built.
 */
package com.zallarix.ccplayer.database;

import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.base.Model;

public abstract class TableManager {

	static String DB_NAME = Model.getAccountId() + ".db";
	static TableManager instance = null;

	protected TableManager() {
		// The most recently constructed subclass replaces any earlier one.
		instance = this;
	}

	abstract public void onCreateTables(SQLiteDatabase db);

	static void createTables(SQLiteDatabase db) {
		// With no subclass constructed, onCreate creates no tables.
		if (null != instance) {
			instance.onCreateTables(db);
		}
	}
	
	public abstract void onResetTables(SQLiteDatabase db, int oldVersion,
			int newVersion);


}

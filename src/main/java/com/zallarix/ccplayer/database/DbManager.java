/*
 * Holds one shared DbOperations for the signed-in account and builds it lazily. getDb names the
 * file "<accountId>.db" and, for account -1, returns NullDbOperations and tries again on later
 * calls until a real account appears. closeDb closes and drops the instance on a user switch, so
 * the next getDb opens that account's file.
 */
package com.zallarix.ccplayer.database;

import android.database.Cursor;

import com.zallarix.ccplayer.app.AppManager;
import com.zallarix.ccplayer.base.Model;
import com.zallarix.util.AppLogger;

public class DbManager {

	
	private static DbOperations dbInstance;

	public static DbOperations getDb() {
		if (null == dbInstance || dbInstance instanceof NullDbOperations) {
			// The name is set before DbHelper is constructed, because its constructor reads it.
			TableManager.DB_NAME = Model.getAccountId() + ".db";

			if (AppLogger.isDebugEnabled()) {
				AppLogger.info("DB", "重新创建数据库 : " + TableManager.DB_NAME);
			}
			// Account -1 means nobody is signed in.
			if (Model.getAccountId() == -1) {
				if (null == dbInstance) {
					dbInstance = new NullDbOperations();
				}
			} else if (AppManager.sIsDbHelper) {
				dbInstance = new DbHelper();
			} else {
				dbInstance = new DbHelper();
			}
		}
		return dbInstance;
	}

	public static void closeCursor(Cursor cursor) {
		// Null or already-closed cursors are ignored, so repeat calls are harmless.
		if (cursor == null || cursor.isClosed()) {
			return;
		}
		cursor.close();
	}
	
	/** 换用户时销毁数据库 */
	public static void closeDb(){

		if (AppLogger.isDebugEnabled()) {
			AppLogger.info("DB", "换用户时销毁数据库");
		}
		if (dbInstance != null) {
			dbInstance.close();
			dbInstance = null;
		}
	}

}

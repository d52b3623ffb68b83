/*
 * SQLiteOpenHelper for the current account's database file, at schema version 52. It keeps one
 * SQLiteDatabase and opens it lazily for writing in getDatabase, which every DbOperations method
 * goes through. Table creation is passed to the TableManager instance, and both upgrade and
 * downgrade go to its onResetTables, so that instance must be registered before the first open.
 */
package com.zallarix.ccplayer.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppLogger;

public class DbHelper extends SQLiteOpenHelper implements DbOperations {

    private SQLiteDatabase database;

    DbHelper() {
        // TableManager.DB_NAME is read at construction, so DbManager sets it first. Changing 52
        // triggers onUpgrade or onDowngrade on the next open.
        super(AppContext.getInstance(), TableManager.DB_NAME, null, 52);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The database passed to a callback is cached so that any getDatabase call made during
        // table creation uses it instead of opening the helper again.
        this.database = database;
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("数据库~创建表", "onCreate");
        }

        TableManager.createTables(database);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("DBHelper", "AppManager onCreateTables");
        }
    }

    @Override
    public void execSQL(String sql) {

        getDatabase().execSQL(sql);
    }

    @Override
    public void insert(String tableName, ContentValues values) {

        getDatabase().insert(tableName, null, values);
    }

    @Override
    public void replace(String tableName, ContentValues values) {

        getDatabase().replace(tableName, null, values);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy, String limit) {

        return getDatabase().query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor rawQuery(String sql) {

        return getDatabase().rawQuery(sql, null);
    }

    @Override
    public void update(String table, ContentValues values, String whereClause) {
        // No bind arguments are passed, so whereClause must contain literal values.
        getDatabase().update(table, values, whereClause, null);

    }

    @Override
    public void delete(String table, String whereClause) {

        getDatabase().delete(table, whereClause, null);

    }

    @Override
    public void close() {
        // After close the cached database is nulled, and the next getDatabase opens a fresh one.
        if (database != null) {
            database.close();
            database = null;
        }


    }

    @Override
    public SQLiteDatabase getDatabase() {
        if (null == database) {
            database = getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        database = db;
        // The TableManager instance is not null-checked here, unlike in createTables.
        TableManager.instance.onResetTables(db, oldVersion, newVersion);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("DBHelper", "AppManager oldVersion = " + oldVersion + " newVersion=" + newVersion);
        }

    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        database = db;
        TableManager.instance.onResetTables(db, oldVersion, newVersion);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("DBHelper", "AppManager  onDowngrade oldVersion = " + oldVersion + " newVersion=" + newVersion);
        }

    }


}

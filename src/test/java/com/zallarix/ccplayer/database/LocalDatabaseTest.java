/*
 * Exercises the per-account SQLite database under Robolectric. Signing in makes DbManager hand out
 * a DbHelper whose file is named after the uid and which holds the app's tables, and WhisperPosDao
 * rows are saved, updated, summed and deleted through it. A uid of 0 gets a NullDbOperations, a
 * changed stored version rebuilds the tables empty, and ColumnMigrator adds only the missing
 * columns to an existing table.
 */
package com.zallarix.ccplayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import testkit.TestKit;

/** The account's local database: created with the app's tables at start, storing and reading rows. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private static void signIn(int uid) {
        // Closed first; the tests rely on the next getDb opening the database of the uid signed in
        // here.
        DbManager.closeDb();
        TestKit.signIn("{\"uid\":" + uid + "}");
    }

    @After
    public void closeDb() {
        // Closing after each test keeps an open database from carrying over into the next test.
        DbManager.closeDb();
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        // sqlite_master lists each table of the database; a row for the bound name means the table
        // exists.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    @Test
    public void signedInAccountGetsItsOwnDatabaseWithTheAppTablesAndRowsComeBack() {
        signIn(1001);
        DbOperations db = DbManager.getDb();
        assertTrue(db instanceof DbHelper);
        assertEquals("1001.db", TableManager.DB_NAME);
        for (String table : new String[]{"user", "whisper", "whisperpos", "table_config", "game_hub_trends", "push_news"}) {
            assertTrue(table, hasTable(db.getDatabase(), table));
        }

        WhisperPos pos = new WhisperPos();
        pos.rId = 42;
        pos.sType = 1;
        pos.setUnread(3);
        pos.setContent("hello");
        WhisperPosDao.saveAllList(new ArrayList<>(Arrays.asList(pos)));
        pos.setUnread(5);
        // Saving the same rId again with unread 5 must update the row, not add one: the total
        // unread below is 5, not 3 + 5 = 8.
        WhisperPosDao.saveAllList(new ArrayList<>(Arrays.asList(pos)));

        WhisperPos read = WhisperPosDao.querySession(42);
        assertEquals(5, read.getUnread());
        assertEquals("hello", read.getContent());
        assertEquals(5, WhisperPosDao.getTotalUnread());

        WhisperPosDao.deleteSession(42);
        assertNull(WhisperPosDao.querySession(42));
        // A deleted session leaves a positive deletion time behind.
        assertTrue(WhisperPosDao.getDeletedTime(42) > 0);
        assertEquals(0, WhisperPosDao.getTotalUnread());
    }

    @Test
    public void noAccountUsesTheEmptyDatabaseAndAnotherVersionResetsTheTables() {
        signIn(0);
        assertTrue(DbManager.getDb() instanceof NullDbOperations);

        signIn(1002);
        SQLiteDatabase db = DbManager.getDb().getDatabase();
        db.execSQL("INSERT INTO table_config(key, value) VALUES ('k', 'v')");
        // Stamping version 51 and closing makes the next open see an older version; the test
        // expects 52 back, table_config emptied and whisperpos present again.
        db.setVersion(51);
        DbManager.closeDb();

        db = DbManager.getDb().getDatabase();
        assertEquals(52, db.getVersion());
        Cursor c = db.rawQuery("SELECT count(*) FROM table_config", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
        assertTrue(hasTable(db, "whisperpos"));
    }

    @Test
    public void migrationAddsOnlyTheMissingColumnsAndKeepsTheRows() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t(_id integer primary key autoincrement, name text)");
        db.execSQL("INSERT INTO t(name) VALUES ('a')");

        // name already exists, so only age and note may be added; age's default 7 fills the
        // existing row.
        ColumnDef[] columns = {new ColumnDef("name", "text"), new ColumnDef("age", "Integer", "default 7"),
                new ColumnDef("note", "text")};
        ColumnMigrator.addMissingColumns(db, "t", columns);
        // A second run must not fail or add columns twice: the SELECT still returns exactly three
        // columns.
        ColumnMigrator.addMissingColumns(db, "t", columns);

        Cursor c = db.rawQuery("SELECT name, age, note FROM t", null);
        assertEquals(3, c.getColumnCount());
        assertTrue(c.moveToFirst());
        assertEquals("a", c.getString(0));
        assertEquals(7, c.getInt(1));
        assertTrue(c.isNull(2));
        assertFalse(c.moveToNext());
        c.close();
        db.close();
    }
}

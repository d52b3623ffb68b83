/*
 * Checks that SqlBuilder gives the same CREATE TABLE text from ColumnDef objects as from parallel
 * name, type and constraint arrays, and that this text runs in an in-memory SQLite.
 */
package com.zallarix.ccplayer.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SqlBuilderTest {

    @Test
    public void createTableFromColumnsAndArraysMakesTheSameWorkingTable() {
        String fromColumns = SqlBuilder.buildCreateTable("t", new ArrayList<>(Arrays.asList(
                new ColumnDef("id", "Integer", "UNIQUE"), new ColumnDef("name", "Text", null))));
        String fromArrays = SqlBuilder.buildCreateTable("t", new String[]{"id", "name"},
                new String[]{"Integer", "Text"}, new String[]{"UNIQUE", null});
        assertEquals(fromArrays, fromColumns);

        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(fromColumns);
        db.execSQL("INSERT INTO t(id, name) VALUES (7, 'a')");
        // UNIQUE on id makes this second insert with id 7 be ignored, leaving only row a.
        db.execSQL("INSERT OR IGNORE INTO t(id, name) VALUES (7, 'b')");
        Cursor c = db.rawQuery("SELECT _id, name FROM t", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The _id column is selected though never listed, so the built table adds it; the first
        // row gets 1.
        assertEquals(1, c.getInt(0));
        assertEquals("a", c.getString(1));
        c.close();
        db.close();
    }
}

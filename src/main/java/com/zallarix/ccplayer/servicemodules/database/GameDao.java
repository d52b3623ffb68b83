/*
 * Defines the game table, with a unique gid plus name, icon, room, follow, code, intro and
 * category columns, and reads it back. getAllGames selects every row and turns each into a Game
 * through readGame, which looks every column up by name. The result is indexed by gid.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.community.models.Game;

import java.util.ArrayList;

public class GameDao {

    private static final String TABLE_NAME = "game";

    private static final ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    static {
        columns.add(new ColumnDef("gid", "Integer", "unique"));
        columns.add(new ColumnDef("gname", "text", null));
        columns.add(new ColumnDef("gicon", "text", null));
        columns.add(new ColumnDef("groomid", "Integer", null));
        columns.add(new ColumnDef("gfollow", "Integer", null));
        columns.add(new ColumnDef("gcode", "text", null));
        columns.add(new ColumnDef("gintro", "text", null));
        columns.add(new ColumnDef("gcategory", "text", null));
    }

    /**
     * Built after the static block has filled columns, since static initializers run in source
     * order.
     */
    private static final String createSql = SqlBuilder.buildCreateTable(
            TABLE_NAME, columns);

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    private static Game readGame(Cursor cursor) {
        Game game = new Game();
        int column = cursor.getColumnIndex("gid");
        game.setGId(cursor.getInt(column));

        column = cursor.getColumnIndex("gname");
        game.setGName(cursor.getString(column));

        column = cursor.getColumnIndex("gicon");
        // The gicon column holds the value passed to setGIconPicUrl.
        game.setGIconPicUrl(cursor.getString(column));

        column = cursor.getColumnIndex("groomid");
        game.setGRoomId(cursor.getInt(column));

        column = cursor.getColumnIndex("gfollow");
        game.setGFollow(cursor.getInt(column));

        column = cursor.getColumnIndex("gcode");
        game.setGCode(cursor.getString(column));

        column = cursor.getColumnIndex("gintro");
        game.setGIntro(cursor.getString(column));

        column = cursor.getColumnIndex("gcategory");
        game.setGCategory(cursor.getString(column));
        return game;
    }

    public static SparseArray<Game> getAllGames() {
        Cursor cursor = DbManager.getDb().rawQuery("select * from " + TABLE_NAME);
        SparseArray<Game> allGames = new SparseArray<Game>();
        // The null test keeps an absent cursor from being dereferenced, and the result is then an
        // empty array. Because gid is unique, each gid appears once in the result.
        while (cursor != null && cursor.moveToNext()) {
            Game game = readGame(cursor);
            allGames.put(game.getGId(), game);
        }
        DbManager.closeCursor(cursor);
        return allGames;
    }


}

/*
 * Defines the app's local database schema and one app-wide flag. onCreateTables makes twenty
 * tables, one createTable call per table class, and onResetTables drops the twenty names in
 * TABLES, then calls onCreateTables to build them again. The list and the calls are kept in step
 * by hand, so a table added to only one of them is either never created or never dropped.
 */
package com.zallarix.ccplayer.app;

import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.TableManager;
import com.zallarix.ccplayer.servicemodules.database.ConfigDao;
import com.zallarix.ccplayer.servicemodules.database.DbFriendGroupDao;
import com.zallarix.ccplayer.servicemodules.database.GameDao;
import com.zallarix.ccplayer.servicemodules.database.GameHubNewsTable;
import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.database.GoodFriendDao;
import com.zallarix.ccplayer.servicemodules.database.HeroDao;
import com.zallarix.ccplayer.servicemodules.database.MyCollectionDao;
import com.zallarix.ccplayer.servicemodules.database.NotificationTable;
import com.zallarix.ccplayer.servicemodules.database.PhotoWallTable;
import com.zallarix.ccplayer.servicemodules.database.PushNewsTable;
import com.zallarix.ccplayer.servicemodules.database.PwCommentTable;
import com.zallarix.ccplayer.servicemodules.database.PwFavorTable;
import com.zallarix.ccplayer.servicemodules.database.RecommendFriendTable;
import com.zallarix.ccplayer.servicemodules.database.SendCacheTable;
import com.zallarix.ccplayer.servicemodules.database.TcDraftTable;
import com.zallarix.ccplayer.servicemodules.database.UserTable;
import com.zallarix.ccplayer.servicemodules.database.VideoCacheTable;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;

/**
 * App-wide switches, and the app's tables of the local database: DbHelper creates them through
 * this TableManager when a database file is new, and resets them when its version changes.
 */
public class AppManager extends TableManager {

    /** Whether the local database is opened through DbHelper. */
    public static boolean sIsDbHelper = true;

    /**
     * Each name goes straight into a DROP statement, so it must be a plain table name; a created
     * table missing here keeps its old schema and rows across a reset.
     */
    private static final String[] TABLES = {"table_config", "db_friend_group", "game", "game_hub_news",
            "game_hub_trends", "goodfriends", "hero", "mycollection", "notification", "photowall", "push_news",
            "pwcomment", "pwfavor", "recommendfriend", "table_send_cache", "tcdraft", "user", "video_cache",
            "whisper", "whisperpos"};

    /**
     * Opens no transaction of its own; an exception from one createTable call stops the calls
     * after it.
     */
    @Override
    public void onCreateTables(SQLiteDatabase db) {
        ConfigDao.createTable(db);
        DbFriendGroupDao.createTable(db);
        GameDao.createTable(db);
        GameHubNewsTable.createTable(db);
        GameHubTrendsTable.createTable(db);
        GoodFriendDao.createTable(db);
        HeroDao.createTable(db);
        MyCollectionDao.createTable(db);
        NotificationTable.createTable(db);
        PhotoWallTable.createTable(db);
        PushNewsTable.createTable(db);
        PwCommentTable.createTable(db);
        PwFavorTable.createTable(db);
        RecommendFriendTable.createTable(db);
        SendCacheTable.createTable(db);
        TcDraftTable.createTable(db);
        UserTable.createTable(db);
        VideoCacheTable.createTable(db);
        WhisperDao.createTable(db);
        WhisperPosDao.createTable(db);
    }

    /** Another schema version: the tables are dropped and created anew. */
    @Override
    public void onResetTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Neither oldVersion nor newVersion is read, so any version change, up or down, wipes
        // every listed table with all its rows.
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Rebuilds through the same calls a new database file gets, so after a reset the schema is
        // that of a fresh install.
        onCreateTables(db);
    }
}

/*
 * Keeps push messages in the push_news table with a read flag and serves them back by action
 * group. save stores a message, or each message inside a CountPushNews batch, with read set to 0,
 * skipping any entityId that already has an unread row. The queryGroup methods, markRead and
 * deleteGroupTwo all filter on the same action fragments kept at the bottom of the class, so a
 * group's query and its markRead case look at the same actions. deleteGroupTwo removes rows of the
 * second group whatever their read flag.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.push.CountPushNews;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.util.AppLogger;

import java.util.ArrayList;

public class PushNewsTable {

    /**
     * read holds 0 while a message is unread and 1 once markRead flags it.
     */
    private static final ColumnDef[] columns = new ColumnDef[]{
            new ColumnDef("entityId", "Integer", null),
            new ColumnDef("action", "Integer", null),
            new ColumnDef("badge", "Integer", null),
            new ColumnDef("alert", "text", null),
            new ColumnDef("sound", "text", null),
            new ColumnDef("fromUid", "Integer", null),
            new ColumnDef("read", "Integer", null),
    };

    private static final String createSql = TableSqlBuilder.buildCreateTableSql("push_news", columns);

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    /**
     * read is always written as 0, so every saved message starts unread whatever the model holds.
     */
    private static ContentValues toValues(PushNews pushNews) {
        ContentValues values = new ContentValues();
        values.put("entityId", pushNews.entityId);
        values.put("action", pushNews.action);
        values.put("badge", pushNews.badge);
        values.put("alert", pushNews.alert);
        values.put("sound", pushNews.sound);
        values.put("fromUid", pushNews.fromUid);
        values.put("read", 0);
        return values;
    }

    /**
     * Logs the action of each row read; the read flag is not copied into the model, since the
     * queries here only return unread rows.
     */
    private static PushNews fromCursor(Cursor cursor) {
        PushNews pushNews = new PushNews();
        AppLogger.trace("pushaction", cursor.getInt(cursor.getColumnIndex("action")) + "");
        pushNews.entityId = cursor.getInt(cursor.getColumnIndex("entityId"));
        pushNews.action = cursor.getInt(cursor.getColumnIndex("action"));
        pushNews.badge = cursor.getInt(cursor.getColumnIndex("badge"));
        pushNews.alert = cursor.getString(cursor.getColumnIndex("alert"));
        pushNews.sound = cursor.getString(cursor.getColumnIndex("sound"));
        pushNews.fromUid = cursor.getInt(cursor.getColumnIndex("fromUid"));
        return pushNews;
    }


    /**
     * Example: a CountPushNews holding entityIds 5 and 6, where 5 already has an unread row, adds
     * only a row for 6. A row for the same entityId that is already read does not block the
     * insert.
     */
    public static void save(PushNews pushNews) {
        if (pushNews instanceof CountPushNews){
            CountPushNews countPushNews = (CountPushNews) pushNews;
            for (PushNews news : countPushNews.newsList) {
            	if(!isUnread(news.entityId))
            		DbManager.getDb().insert(TABLE_NAME, toValues(news));
            }
        } else {
        	if(!isUnread(pushNews.entityId))
        		DbManager.getDb().insert(TABLE_NAME, toValues(pushNews));
        }
    }


    /**
     * group picks the action filter: 1 uses the first group, 3 the second and 4 the third; any
     * other value changes nothing.
     */
    public static void markRead(int group, int n) {
        switch (group) {
            case 1:
                // The subquery first picks up to n entityIds of unread rows in the group, highest
                // first, so that limit can apply; the outer update then sets read on every row
                // carrying one of those entityIds.
                String sql = "update push_news set read=1 " +
                        "where entityId in " +
                        "(Select entityId from push_news " +
                        "where action" + actionsGroupOne + " and read=0" +
                        " order by entityId desc limit " + n + ")";
               DbManager.getDb().execSQL(sql);
                break;

            case 3:
                sql = "update push_news set read=1 " +
                        "where entityId in " +
                        "(Select entityId from push_news " +
                        "where action" + actionsGroupTwo + " and read=0" +
                        " order by entityId desc limit " + n + ")";
                DbManager.getDb().execSQL(sql);
                break;
            case 4:
                sql = "update push_news set read=1 " +
                        "where entityId in " +
                        "(Select entityId from push_news " +
                        "where action" + actionsGroupThree + " and read=0" +
                        " order by entityId desc limit " + n + ")";
                DbManager.getDb().execSQL(sql);
                break;
        }
    }

    public static ArrayList<PushNews> queryGroupOne(int n){
        return queryByActions(actionsGroupOne, n);
    }

    public static ArrayList<PushNews> queryGroupTwo(int n) {
        return queryByActions(actionsGroupTwo, n);
    }

    public static ArrayList<PushNews> queryGroupThree(int n) {
        return queryByActions(actionsGroupThree, n);
    }

    /**
     * actions must be an SQL fragment like the group strings below, a space and an in list, since
     * it is appended right after the word action. Results are unread rows only, ordered by _id
     * descending and capped at n; a null cursor gives an empty list.
     */
    public static ArrayList<PushNews> queryByActions(String actions, int n){
        ArrayList<PushNews> pushNewses = new ArrayList<PushNews>();
        String sql = "select* from " + PushNewsTable.TABLE_NAME + " " +
                     "where action" + actions +
                     " and read=0 order by " + PushNewsTable.FIELD_ID + " DESC limit " + n;

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("queryGameNews", "sql= " + sql);
        }
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pushNewses.add(fromCursor(cursor));
            }
            DbManager.closeCursor(cursor);
        }
        return pushNewses;
    }
    
    /**
     * Returns true when an unread row with this entityId exists, which save uses to skip storing a
     * duplicate while the earlier copy is still unread. Only the row count is checked, so the
     * cursor is never moved.
     */
    private static Boolean isUnread(int jumpId){
    	String sql = "select entityId from "+TABLE_NAME +" where entityId ="+jumpId+" and read = 0";
        Cursor cursor =  DbManager.getDb().rawQuery(sql);
        if(cursor!=null&&cursor.getCount()>0){
        	DbManager.closeCursor(cursor);
            return true;
        } else {
        	DbManager.closeCursor(cursor);
        }
        return false;
    }


    /**
     * Deletes every row whose action is in the second group, read or not.
     */
    public static void deleteGroupTwo(){
        DbManager.getDb().delete(PushNewsTable.TABLE_NAME, "action"+PushNewsTable.actionsGroupTwo);
    }




    /**
     * Each fragment is appended right after the column name, giving for example action
     * in(11,12,13,14), which is why it starts with a space.
     */
    private static String actionsGroupOne = " in(11,12,13,14)";
    private static String actionsGroupTwo = " in(62,61,63)";
    private static String actionsGroupThree = " in(71,72)";

    private final static String TABLE_NAME = "push_news";
    /**
     * Ordering column for queryByActions; it is not one of the columns listed above.
     */
    private final static String FIELD_ID = "_id";


}

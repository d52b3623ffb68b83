/*
 * Persists friends, one row per unique uid, with a group id, type, chat value and free text field.
 * Rows are inserted, deleted by uid, or updated by SQL that sets chat or gid for one uid.
 * getAllFriends reads only rows whose gid is 500 and drops uids 10001, 10002 and 10004. updateList
 * inserts a batch in one transaction and also puts each friend into the shared friend map from
 * CommonDataManager. updateGroup turns a group type into a gid through DbFriendGroupDao.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.session.models.DbFriendGroup;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.util.AppLogger;

import java.util.ArrayList;

public class GoodFriendDao {

    private static ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    private static final String TABLE_NAME = "goodfriends";

    public static int friendCount;

    static {
        columns.add(new ColumnDef("uid", "Integer", "UNIQUE"));
        columns.add(new ColumnDef("gid", "Integer", null));
        columns.add(new ColumnDef("type", "Integer", null));
        columns.add(new ColumnDef("chat", "Integer", null));
        columns.add(new ColumnDef("other", "text", null));
    }

    private static final String createSql = SqlBuilder.buildCreateTable(
            TABLE_NAME, columns);

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    private static ContentValues buildValues(GoodFriend friend) {
        ContentValues values = new ContentValues();
        values.put("uid", friend.getUid());
        values.put("gid", friend.getGid());
        values.put("type", friend.getType());
        values.put("chat", friend.getChat());
        values.put("other", friend.getOther());

        return values;
    }

    private static GoodFriend readFriend(Cursor cursor) {
        GoodFriend friend = new GoodFriend();
        int column = cursor.getColumnIndex("_id");
        friend.setId(cursor.getInt(column));

        column = cursor.getColumnIndex("uid");
        friend.setUid(cursor.getInt(column));

        column = cursor.getColumnIndex("gid");
        friend.setGid(cursor.getInt(column));

        column = cursor.getColumnIndex("type");
        friend.setType(cursor.getInt(column));

        column = cursor.getColumnIndex("chat");
        friend.setChat(cursor.getInt(column));

        column = cursor.getColumnIndex("other");
        friend.setOther(cursor.getString(column));

        return friend;
    }

    public static synchronized void deleteByUid(final int uid) {
        String whereClause = "uid = " + uid;
        DbManager.getDb().delete(TABLE_NAME, whereClause);
    }

    /**
     * uid is UNIQUE, so saving a uid that is already stored conflicts rather than replacing the
     * row.
     */
    public static synchronized void save(final GoodFriend friend) {
        DbManager.getDb().insert(TABLE_NAME, buildValues(friend));
    }

    /**
     * Returns the uids of one group in ascending order, joined by dots, such as "3.7" for uids 3
     * and 7. It returns an empty string when the group has no rows or no cursor is returned.
     */
    public static synchronized String getUidsByGroup(final int gid) {
        final StringBuilder sb = new StringBuilder();
        String strSql = "select uid from " + TABLE_NAME + " where gid = "
                + gid + " order by uid asc";
        Cursor cursor = DbManager.getDb().rawQuery(strSql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The query selects only uid, so uid is column 0 of each row.
                int column = 0;
                int uid = cursor.getInt(column);
                sb.append(uid).append(".");
            }
            // Drops the trailing dot added after the last uid.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        DbManager.closeCursor(cursor);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("", "lh--- " + sb.toString());
        }
        return sb.toString();
    }

    /**
     * Selects every column of the rows whose gid equals 500. The value is passed as a bound
     * argument rather than spliced into the text.
     */
    private static Cursor queryByGroup() {
        return DbManager.getDb().query(
                TABLE_NAME, null, " gid" + " = ?  ",
                new String[]{String.valueOf(500)}, null, null,
                null, null);
    }

    public static SparseArray<GoodFriend> getAllFriends() {
        SparseArray<GoodFriend> friendMap = new SparseArray<GoodFriend>();
        Cursor cursor = queryByGroup();

        if (cursor == null) {
            DbManager.closeCursor(cursor);
            return friendMap;
        }
        // A failure while reading is logged, and the friends read so far are still returned. The
        // cursor is closed in finally either way.
        try {
            while (cursor.moveToNext()) {
                GoodFriend goodFriend = readFriend(cursor);
                if (goodFriend != null
                        && goodFriend.getUid() != 10002
                        && goodFriend.getUid() != 10004) {
                    friendMap.put(goodFriend.getUid(), goodFriend);
                }
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("GoodFriendsDao", e);
            }

        } finally {
            DbManager.closeCursor(cursor);
        }
        // uid 10001 is removed after the loop, while 10002 and 10004 are skipped inside it, so
        // none of the three reaches the caller.
        removeSystemFriends(friendMap);
        return friendMap;
    }

    /**
     * Both values are ints, so concatenating them into the SQL cannot break its quoting.
     */
    public static void updateChat(final int uid, final int chat) {
        String strSql = " update goodfriends set chat=" + chat
                + " where uid = " + uid;
        DbManager.getDb().execSQL(strSql);
    }

    public static void updateList(SparseArray<GoodFriend> goodFriends) {
        if (goodFriends == null || goodFriends.size() == 0
                || DbManager.getDb().getDatabase() == null) {
            return;
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger
                    .debug("HomeActivity", "GoodFriendsDao updateListData size = "
                            + goodFriends.size());
        }
        DbManager.getDb().getDatabase().beginTransaction();

        try {

            final int size = goodFriends.size();
            // The map returned here is updated with each non-null friend before that friend's row
            // is inserted.
            SparseArray<GoodFriend> allFriendList = CommonDataManager.getInstance()
                    .getFriendMap();
            for (int i = 0; i < size; i++) {
                GoodFriend goodFriend = goodFriends.valueAt(i);
                if (goodFriend != null) {
                    allFriendList.put(goodFriend.getUid(), goodFriend);
                    save(goodFriend);
                }
            }
            DbManager.getDb().getDatabase().setTransactionSuccessful();
        } finally {
            // Ending the transaction commits only if setTransactionSuccessful was reached;
            // otherwise every insert in this batch rolls back.
            DbManager.getDb().getDatabase().endTransaction();

            //调试用
            if (AppLogger.isDebugEnabled()) {

                // When debug logging is on, the table is read back and each friend is logged. This
                // reread shows only gid 500 rows.
                SparseArray<GoodFriend> friendMap = getAllFriends();

                final int size = friendMap.size();
                for (int i = 0; i < size; i++) {
                    GoodFriend gf = friendMap.valueAt(i);
                    AppLogger.debug("HomeActivity",
                            "GoodFriendsDao updateListData2 size = "
                                    + goodFriends.size() + " uid = "
                                    + gf.getUid() + " name = "
                                    + gf.getUserName());
                }

            }
        }

    }

    /**
     * Looks up the group whose type is gtype and moves the friend to that group's gid. For
     * example, if type 2 belongs to group 7, the row for this uid gets gid=7. If no group has that
     * type, nothing is written.
     */
    public static void updateGroup(int uid, int gtype) {
        SparseArray<DbFriendGroup> map = DbFriendGroupDao.getGroupsByType();
        DbFriendGroup group = map.get(gtype);
        if (group != null) {
            String strSql = " update goodfriends set gid=" + group.gid
                    + " where uid = " + uid;
            DbManager.getDb().execSQL(strSql);
        }
    }

    private static void removeSystemFriends(SparseArray<GoodFriend> friendMap) {
        // 去除 uid 为 10001 的记录
        friendMap.remove(10001);
    }

    public static void clear() {
        // Passes no where clause, so every friend row is targeted.
        DbManager.getDb().delete(TABLE_NAME, null);
    }

}

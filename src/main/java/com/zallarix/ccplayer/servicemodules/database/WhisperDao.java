/*
 * Stores chat messages (Whisper objects) in the SQLite table "whisper" and reads them back, keyed
 * by session id and session type. toContentValues and fromCursor translate between a Whisper and a
 * row. The insert, update, query and delete methods build SQL from their arguments and run it on
 * DbManager's shared database. Batch writes and session deletion wrap their statements in one
 * database transaction. Several writers hold the WhisperDao class lock while others do not.
 * Deleting a session from the main thread is handed to a SessionDeleteTask, which calls back into
 * deleteSessionSync.
 */
package com.zallarix.ccplayer.servicemodules.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.SparseArray;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.database.SqlBuilder;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.events.IntFlagPair;
import com.zallarix.ccplayer.servicemodules.session.models.ShareFriend;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.util.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WhisperDao {
    /**
     * Column definitions in table order; the static block fills this list once and turns it into
     * the CREATE TABLE statement, so a new column also has to be named in toContentValues and
     * fromCursor.
     */
    private static final ArrayList<ColumnDef> COLUMNS = new ArrayList<>();

    private static final String CREATE_TABLE_SQL;

    static {
        COLUMNS.add(new ColumnDef("serviceid", "Integer", "default -1"));
        COLUMNS.add(new ColumnDef("sessionid", "Integer"));
        COLUMNS.add(new ColumnDef("sessiontype", "Integer"));
        COLUMNS.add(new ColumnDef("sender", "Integer", "not null"));
        COLUMNS.add(new ColumnDef("ltime", "Long", null));
        COLUMNS.add(new ColumnDef("stime", "Long", null));
        COLUMNS.add(new ColumnDef("msgType", "Integer", null));
        COLUMNS.add(new ColumnDef("message", "text", null));
        COLUMNS.add(new ColumnDef("offline", "Integer", null));
        COLUMNS.add(new ColumnDef("platform", "Integer", null));
        COLUMNS.add(new ColumnDef("state", "Integer", null));
        COLUMNS.add(new ColumnDef("hasread", "Integer", null));
        COLUMNS.add(new ColumnDef("isdraft", "Integer", null));
        COLUMNS.add(new ColumnDef("other", "text", null));
        // Built once at class load; createTable only executes this fixed string.
        CREATE_TABLE_SQL = SqlBuilder.buildCreateTable("whisper", COLUMNS);
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Maps every persisted field except _id, so the database assigns the row id on insert and an
     * update leaves it unchanged; the Whisper's right id is stored in the sessionid column.
     */
    private static ContentValues toContentValues(Whisper whisper) {
        ContentValues cv = new ContentValues();
        cv.put("serviceid", whisper.getServiceId());
        cv.put("sessionid", whisper.getRightId());
        cv.put("sessiontype", whisper.getSessionType());
        cv.put("sender", whisper.getSenderId());
        cv.put("ltime", whisper.getLocalTime());
        cv.put("stime", whisper.getServiceTime());
        cv.put("msgType", whisper.getMsgType());
        cv.put("message", whisper.getMessage());
        cv.put("offline", whisper.getOffline());
        cv.put("platform", whisper.getPlatform());
        cv.put("state", whisper.getState());
        cv.put("hasread", whisper.getHasRead());
        cv.put("isdraft", whisper.getIsDraft());
        cv.put("other", whisper.getOther());
        return cv;
    }

    /**
     * Reads the current cursor row, including _id, into a new Whisper using the same column names
     * as toContentValues; the cursor must already be positioned on a row.
     */
    private static Whisper fromCursor(Cursor cursor) {
        Whisper whisper = new Whisper();
        whisper.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        whisper.setServiceId(cursor.getInt(cursor.getColumnIndex("serviceid")));
        whisper.setRightId(cursor.getInt(cursor.getColumnIndex("sessionid")));
        whisper.setSessionType(cursor.getInt(cursor.getColumnIndex("sessiontype")));
        whisper.setSenderId(cursor.getInt(cursor.getColumnIndex("sender")));
        whisper.setLocalTime(cursor.getLong(cursor.getColumnIndex("ltime")));
        whisper.setServiceTime(cursor.getLong(cursor.getColumnIndex("stime")));
        whisper.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
        whisper.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        whisper.setOffline(cursor.getInt(cursor.getColumnIndex("offline")));
        whisper.setPlatform(cursor.getInt(cursor.getColumnIndex("platform")));
        whisper.setState(cursor.getInt(cursor.getColumnIndex("state")));
        whisper.setHasRead(cursor.getInt(cursor.getColumnIndex("hasread")));
        whisper.setIsDraft(cursor.getInt(cursor.getColumnIndex("isdraft")));
        whisper.setOther(cursor.getString(cursor.getColumnIndex("other")));
        // Called only after every field is set, so it works on the complete row.
        whisper.initInChildrenThread();
        return whisper;
    }

    /**
     * Inserts the message, then returns the highest _id among rows with the same sessionid, or -1
     * when no cursor or no row comes back. The class lock stops other synchronized writers from
     * inserting between the two steps.
     */
    public static synchronized int insertAndGetLastId(Whisper whisper) {
        ContentValues cv = toContentValues(whisper);
        DbManager.getDb().insert("whisper", cv);
        int whisperId = -1;
        // Only sessionid narrows the search; the session type is not part of this filter.
        Cursor cursor = DbManager.getDb().rawQuery("select max(_id) from whisper where sessionid=" + whisper.getRightId());
        if (cursor != null) {
            if (cursor.moveToLast()) {
                whisperId = cursor.getInt(0);
            }
            DbManager.closeCursor(cursor);
        }
        return whisperId;
    }

    /**
     * Removes the one row whose local _id matches; an unknown id affects no row.
     */
    public static synchronized void deleteById(int localId) {
        String where = "_id=" + localId;
        DbManager.getDb().delete("whisper", where);
    }

    /**
     * Drops any draft rows of the whisper's session first, so saving a message leaves no stale
     * draft behind, then writes the row with replace.
     */
    public static synchronized void replaceWhisper(Whisper whisper) {
        deleteDraftsBySession(whisper.getSessionType(), whisper.getRightId());
        ContentValues cv = toContentValues(whisper);
        DbManager.getDb().replace("whisper", cv);
    }

    /**
     * Sets one row's server id, server time and state, and clears its draft flag. With debug
     * logging on, the row is read back inside the lock, so the logged state is the one just
     * written.
     */
    public static void updateStateAndTime(int whisperId, int state, long stime, int serviceId) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "WhisperDao updateState id = " + whisperId + " state = " + state + " 开始更新1");
        }
        synchronized (WhisperDao.class) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "WhisperDao updateState id = " + whisperId + " state = " + state + " 开始更新2");
            }
            String sql = "update whisper set serviceid=" + serviceId + ",stime="
                    + stime + ",state=" + state + ",isdraft=0 where _id=" + whisperId;
            DbManager.getDb().execSQL(sql);
            if (AppLogger.isDebugEnabled()) {
                Whisper whisper = getById(whisperId);
                if (whisper != null) {
                    AppLogger.debug("HomeActivity", "WhisperDao updateState id = " + whisperId + " state = "
                            + state + " 更新成功 更新后的状态为 " + whisper.getState());
                }
            }
        }
    }

    public static synchronized void updateState(int whisperId, int state) {
        synchronized (WhisperDao.class) {
            // Like updateStateAndTime, this also forces isdraft to 0, so a draft whose state
            // changes stops counting as a draft.
            String sql = "update whisper set state = " + state + ",isdraft=0 where _id=" + whisperId;
            DbManager.getDb().execSQL(sql);
        }
    }

    /**
     * Deletes every row of the session, drafts included, with no transaction or lock;
     * deleteSessionSync runs the same statement inside a transaction.
     */
    public static void deleteBySession(int sessionType, int sessionId) {
        String sql = "delete from whisper where sessiontype = " + sessionType + " and sessionid = " + sessionId;
        DbManager.getDb().execSQL(sql);
    }

    /**
     * Same filter as deleteBySession plus isdraft = 1, so sent and received messages stay.
     */
    public static void deleteDraftsBySession(int sessionType, int sessionId) {
        String sql = "delete from whisper where sessiontype = "
                + sessionType + " and sessionid = " + sessionId
                + " and isdraft = 1";
        DbManager.getDb().execSQL(sql);
    }

    /**
     * Returns the first draft row of the session as a Whisper, or null when none exists; the
     * cursor is closed on both paths.
     */
    public static Whisper getDraftBySession(int sessionType, int sessionId) {
        Whisper draft = null;
        String sql = "select * from whisper where sessiontype = "
                + sessionType + " and sessionid = " + sessionId + " and isdraft= 1";
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor != null && cursor.moveToNext()) {
            draft = fromCursor(cursor);
            DbManager.closeCursor(cursor);
        } else {
            DbManager.closeCursor(cursor);
        }

        return draft;
    }

    /**
     * Compares the calling looper with the main looper. On the main thread the work is wrapped in
     * a SessionDeleteTask and passed to AppContext's executeTask; on any other thread it runs here
     * at once. Either path ends in the same deleteSessionSync call.
     */
    public static void deleteSession(int sessionId, int sessionType, boolean delAll) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            AppContext.getInstance().executeTask(new SessionDeleteTask(sessionId, sessionType, delAll));
        } else {
            deleteSessionSync(sessionId, sessionType, delAll);
        }
    }

    /**
     * Returns quietly when no database is open. When delAll is set, WhisperPosDao's entry for the
     * session is removed in the same transaction as the message rows.
     */
    static void deleteSessionSync(int sessionId, int sessionType, boolean delAll) {
        if (DbManager.getDb().getDatabase() == null) {
            return;
        }
        DbManager.getDb().getDatabase().beginTransaction();
        try {
            if (delAll) {
                WhisperPosDao.deleteSession(sessionId);
            }
            String sql = "delete from whisper where sessiontype = " + sessionType + " and sessionid = " + sessionId;
            DbManager.getDb().execSQL(sql);
            // Once this is marked, a failure in the settings call or the event post below is only
            // logged, and the deletion still commits when endTransaction runs.
            DbManager.getDb().getDatabase().setTransactionSuccessful();
            // Resets the session's stored oldest server time to 0, matching a session that now has
            // no message rows.
            AppSettings.setOldestServerTime(sessionId, 0);

            // Subscribers receive the session id together with the delAll flag.
            IntFlagPair intFlagPair = IntFlagPair.of(sessionId, delAll);
            EventBus.getDefault().post(intFlagPair);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        } finally {
            DbManager.getDb().getDatabase().endTransaction();
        }
    }

    /**
     * Finds a message by session and exact server time, returning the first matching _id or -1
     * when there is none.
     */
    public static int findIdBySessionAndTime(int sessionId, int sessionType, long stime) {
        int whisperId = -1;
        String sql = "select _id from whisper where sessiontype = "
                + sessionType + " and sessionid = " + sessionId + " and stime = " + stime;
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor != null && cursor.moveToNext()) {
            whisperId = cursor.getInt(0);
            DbManager.closeCursor(cursor);
        } else {
            DbManager.closeCursor(cursor);
        }

        return whisperId;
    }

    /**
     * Treats server id, sender, session id, session type and server time together as a message's
     * identity. Returns the first matching _id, or -1, which insertOrUpdateBatch reads as not
     * stored.
     */
    public static int findIdByKey(int serviceId, int senderId, int sessionId,
                                  int sessionType, long serviceTime) {
        int whisperId = -1;
        String sql = "select _id from whisper where serviceid = " + serviceId
                + " and sender = " + senderId
                + " and sessiontype = " + sessionType
                + " and sessionid = " + sessionId
                + " and stime = " + serviceTime;
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        if (cursor != null && cursor.moveToNext()) {
            whisperId = cursor.getInt(0);
            DbManager.closeCursor(cursor);
        } else {
            DbManager.closeCursor(cursor);
        }
        return whisperId;
    }

    /**
     * Moves every row in state 1 to state 2 in one statement, under the class lock.
     */
    public static void markPendingAsFailed() {
        synchronized (WhisperDao.class) {
            String sql = "update whisper set state = 2 where state = 1";
            DbManager.getDb().execSQL(sql);
        }
    }


    /**
     * Sets hasread to 0 for the whole session except rows whose msgType is 3, which keep their
     * value.
     */
    public static void markSessionRead(int sessionType, int sessionId) {
        String sql = "update whisper set hasread = 0 where sessiontype = "
                + sessionType + " and sessionid = " + sessionId + " and  msgType != 3";
        DbManager.getDb().execSQL(sql);
    }

    /**
     * Same change as markSessionRead, for a single row chosen by _id.
     */
    public static void markReadById(int whisperId) {
        String sql = "update whisper set hasread = 0 where _id = " + whisperId;
        DbManager.getDb().execSQL(sql);
    }

    /**
     * Loads one page of a session. With stime above 0 the page holds rows whose server time is at
     * or below stime, drafts included. With stime 0 or less, anchorId becomes a lower bound and
     * drafts are left out. Example: stime 0, anchorId 500 and pageSize 20 give stime>=500 and
     * isdraft<>1, ordered by stime desc and serviceid desc, with limit 20.
     */
    public static ArrayList<Whisper> pageQuery(int sessionType, int sessionId, long stime, long anchorId, int pageSize) {
        String sql = null;
        long lastId = anchorId;

        String condition = "<=";
        if (stime <= 0) {
            condition = ">=";
            lastId = anchorId;
        } else {
            lastId = stime;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append("whisper");
        sb.append(" where ").append("sessiontype")
                .append(" = ").append(sessionType);
        sb.append(" and ").append("sessionid")
                .append(" = ").append(sessionId);
        sb.append(" and ").append("stime")
                .append(condition).append(lastId);
        // Only rows with a sender above -1 are returned.
        sb.append(" and ").append("sender")
                .append(" > ").append(-1);

        if (stime <= 0) {
            sb.append(" and ").append("isdraft")
                    .append(" <> ").append(1);
        }

        // Rows with the same server time are ordered by the higher server id first.
        sb.append(" order by ").append("stime")
                .append(" desc, ").append("serviceid")
                .append(" desc limit ").append(pageSize);

        sql = sb.toString();
        ArrayList<Whisper> whispers = new ArrayList<>();
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        Whisper whisper;
        if (cursor != null) {
            int count = cursor.getCount();
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("HomeActivity", "WhisperDao pageQuery  " + count + " time: " + lastId);
            }
            // Moves once per counted row, so every row the query returned is read.
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                whisper = fromCursor(cursor);

                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", "WhisperDao pageQuery time: " + whisper.getServiceTime()
                            + " serviceId; " + whisper.getServiceId() + " msg: " + whisper.getMessage() + " id = " + whisper.getId());
                }

                // Applies the current audio mode setting through Whisper's static setter as each
                // row is added.
                Whisper.setPlayType(AppSettings.getAudioMode());
                // Inserting at index 0 reverses the descending SQL order, so the returned list
                // runs oldest to newest; for example, stimes 30, 20, 10 come back as 10, 20, 30.
                whispers.add(0, whisper);
            }

            DbManager.closeCursor(cursor);
        }

        return whispers;
    }

    /**
     * The text is quoted and escaped by sqlEscapeString; String.valueOf turns a null message into
     * the text "null".
     */
    public static void updateMessage(int whisperId, String newMessage) {
        String sql = "update whisper set message = " + DatabaseUtils.sqlEscapeString(String.valueOf(newMessage))
                + " where _id =" + whisperId;
        DbManager.getDb().execSQL(sql);
    }


    /**
     * Lists recent contacts for sharing. The subquery groups rows by sessionid, takes each group's
     * latest server time, skips senders 10000, 10001 and 10003, and orders the groups newest
     * first.
     */
    public static ArrayList<ShareFriend> getShareFriends() {
        String sql;
        String selectSql = "select sessionid,sessiontype, max(stime) maxtime from whisper";

        String ums = String.format(Locale.getDefault(), "%d,%d,%d"
                , 10000
                , 10001
                , 10003);

        String whereSql = " where sender not in (" + ums + ")";
        String groupSql = "  group by sessionid order by maxtime desc";

        sql = "(" + selectSql + whereSql + groupSql + ")";

        sql = "select * from " + sql;
        ArrayList<ShareFriend> shareFriends = new ArrayList<>();
        Cursor cursor = DbManager.getDb().rawQuery(sql);
        User user;
        if (cursor != null) {
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                ShareFriend shareFriend = new ShareFriend();
                int id = cursor.getInt(cursor.getColumnIndex("sessionid"));
                int type = cursor.getInt(cursor.getColumnIndex("sessiontype"));

                // Keeps only sessions of type 1 for which UserTable returns a user for the session
                // id; other rows are dropped, so the result can be shorter than the cursor.
                if (type == 1) {
                    user = UserTable.getByUid(id);

                    if (user != null) {
                        shareFriend.nick = user.getNickname();
                        shareFriend.avatar = user.getAvatar();
                        shareFriend.uid = user.getUid();
                        shareFriend.vip = user.getPlusV();
                        shareFriend.src_type = type;
                        shareFriends.add(shareFriend);
                    }
                }
            }
            DbManager.closeCursor(cursor);
        }


        return shareFriends;
    }

    /**
     * Returns the row with this local id as a Whisper, or null when the cursor is missing or
     * empty.
     */
    public static Whisper getById(int localId) {
        Whisper whisper = null;
        String where = "_id=" + localId;
        Cursor cursor = DbManager.getDb().query("whisper", null, where, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                whisper = fromCursor(cursor);
            }
            DbManager.closeCursor(cursor);
        } else {
            DbManager.closeCursor(cursor);
        }
        return whisper;
    }


    /**
     * Writes all mapped fields to the row that matches both the whisper's id and its session; if
     * either differs from the stored row, nothing changes.
     */
    public static void updateWhisper(Whisper whisper) {
        String where = "sessionid=" + whisper.getRightId() + " and _id = " + whisper.getId();
        DbManager.getDb().update("whisper", toContentValues(whisper), where);
    }

    /**
     * Within one transaction, operate type 0 inserts a whisper unless a row with the same key
     * exists, type 1 updates the matching row, and other values do nothing.
     */
    public static void insertOrUpdateBatch(SparseArray<ArrayList<Whisper>> whispers) {
        if (whispers == null || whispers.size() == 0) {
            return;
        }
        // Without an open database the batch is skipped.
        if (DbManager.getDb().getDatabase() == null) {
            return;
        }

        DbManager.getDb().getDatabase().beginTransaction();
        try {
            int sessionCount = whispers.size();
            for (int sessionIndex = 0; sessionIndex < sessionCount; sessionIndex++) {
                ArrayList<Whisper> tempWhispers = whispers.valueAt(sessionIndex);
                if (tempWhispers != null) {
                    int whisperCount = tempWhispers.size();
                    Whisper whisper;
                    for (int whisperIndex = 0; whisperIndex < whisperCount; whisperIndex++) {
                        whisper = tempWhispers.get(whisperIndex);
                        // Each whisper is matched on its five-field key before its operate type is
                        // checked.
                        int id = findIdByKey(whisper.getServiceId(),
                                whisper.getSenderId(), whisper.getRightId(),
                                whisper.getSessionType(), whisper.getServiceTime());
                        // A whisper with no stored match and operate type 1 still goes through
                        // updateWhisper with its own id. A stored match with operate type 0 is
                        // skipped, so a key already present is not inserted twice.
                        if (id <= 0) {
                            if (whisper.getOperateTypeOfOffLineMsg() == 0) {
                                insertAndGetLastId(whisper);
                            } else if (whisper.getOperateTypeOfOffLineMsg() == 1) {
                                updateWhisper(whisper);
                            }
                        } else if (whisper.getOperateTypeOfOffLineMsg() == 1) {
                            whisper.setId(id);
                            updateWhisper(whisper);
                        }
                    }
                }
            }
            DbManager.getDb().getDatabase().setTransactionSuccessful();
        } finally {
            DbManager.getDb().getDatabase().endTransaction();
        }
    }

    /**
     * Inserts every whisper as a new row inside one transaction under the class lock, with none of
     * the key checks that insertOrUpdateBatch makes; a null or empty list returns at once.
     */
    public static void insertAll(List<Whisper> whispers) {
        if (whispers == null || whispers.size() == 0) {
            return;
        }

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "WhisperDao insertWhispers id = " + whispers.get(0).getId() + " state = " + whispers.get(0).getState() + " msg = " + whispers.get(0).getMessage() + " 开始保存1");
        }
        synchronized (WhisperDao.class) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "WhisperDao insertWhispers id = " + whispers.get(0).getId() + " state = " + whispers.get(0).getState() + " msg = " + whispers.get(0).getMessage() + " 开始保存2");
            }
            DbManager.getDb().getDatabase().beginTransaction();
            try {
                int count = whispers.size();
                for (int i = 0; i < count; i++) {
                    Whisper w = whispers.get(i);
                    ContentValues cv = toContentValues(w);
                    DbManager.getDb().insert("whisper", cv);
                }

                DbManager.getDb().getDatabase().setTransactionSuccessful();

            } finally {
                DbManager.getDb().getDatabase().endTransaction();
            }
            // With debug logging on, the first element's id is read back after the transaction
            // ends, to log what was stored.
            if (AppLogger.isDebugEnabled() && whispers.size() > 0) {
                Whisper whisper = getById(whispers.get(0).getId());
                if (null != whisper) {
                    AppLogger.debug("HomeActivity", "WhisperDao insertWhispers id = " + whisper.getId() + " state = " + whisper.getState() + " msg = " + whisper.getMessage() + " 这是查询保存的结果");
                }
                AppLogger.debug("HomeActivity", "WhisperDao insertWhispers id = " + whispers.get(0).getId() + " state = " + whispers.get(0).getState() + " msg = " + whispers.get(0).getMessage() + " 保存成功");
            }
        }
    }
}

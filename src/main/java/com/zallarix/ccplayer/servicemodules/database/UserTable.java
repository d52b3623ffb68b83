/*
 * Stores User records in the user table, keyed by a unique uid. toContentValues and fromCursor are
 * mirror mappings between User fields and columns, used by insert, getByUid and getAllUsers. The
 * single-field update methods build UPDATE strings for one uid, with single quotes in text values
 * doubled. insertAll writes a batch in one transaction and also puts each user into
 * CommonDataManager's in-memory user map. Some methods are synchronized on the class and some are
 * not, so only the synchronized ones exclude one another.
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
import com.zallarix.ccplayer.servicemodules.login.models.User;

import java.util.ArrayList;

/**
 * 用户数据表
 * 已有用户信息存储
 *
 */
public class UserTable {

    /**
     * This list is filled by the static block below, which runs before createSql is initialized
     * because static initializers run in textual order; moving createSql above the block would
     * build the SQL from an empty list.
     */
    private static ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();

    static {
        // uid is unique, so a second row for the same uid cannot be added; sex, type and relation
        // get their defaults when left unset.
        columns.add(new ColumnDef("uid", "Integer", "UNIQUE"));
        columns.add(new ColumnDef("sex", "Integer", "DEFAULT -1"));
        columns.add(new ColumnDef("nick", "text", null));// 原始昵称
        columns.add(new ColumnDef("remark", "text", null));//好友备注名
        columns.add(new ColumnDef("acct", "text", null));
        columns.add(new ColumnDef("number", "text", null));
        columns.add(new ColumnDef("wjacct", "text", null));
        columns.add(new ColumnDef("phone", "text", null));
        columns.add(new ColumnDef("avatar", "text", null));// 头像
        columns.add(new ColumnDef("manifesto", "text", null));// 宣言
        columns.add(new ColumnDef("province", "text", null));
        columns.add(new ColumnDef("city", "text", null));
        columns.add(new ColumnDef("other", "text", null));
        columns.add(new ColumnDef("vip", "Integer", null));
        columns.add(new ColumnDef("disturb", "Integer", null));
        columns.add(new ColumnDef("top", "Integer", null));
        columns.add(new ColumnDef("type", "Integer", "DEFAULT 0"));
        columns.add(new ColumnDef("pendantUrl", "text", null));
        columns.add(new ColumnDef("relation", "Integer", "DEFAULT 0"));
    }

    private static final String createSql = SqlBuilder.buildCreateTable("user", columns);

    public static void createTable(final SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    /**
     * Several columns differ from the model names: vip holds getPlusV, disturb holds getChat and
     * pendantUrl holds getPendant. fromCursor reads them back the same way, so a new field must be
     * added to both methods and to the column list.
     */
    public static ContentValues toContentValues(final User user) {
        final ContentValues cv = new ContentValues();
        cv.put("uid", user.getUid());
        cv.put("sex", user.getSex());
        cv.put("nick", user.getNickname());
        cv.put("remark",user.getUserRemark());
        cv.put("acct", user.getAcct());
        cv.put("number", user.getNumber());
        cv.put("wjacct", user.getWjacct());
        cv.put("phone", user.getPhone());
        cv.put("avatar", user.getAvatar());
        cv.put("manifesto", user.getManifesto());
        cv.put("province", user.getProvince());
        cv.put("city", user.getCity());
        cv.put("other", user.getOther());
        cv.put("vip", user.getPlusV());
        cv.put("disturb", user.getChat());
        cv.put("top", user.getTop());
        cv.put("type", user.getType());
        cv.put("pendantUrl", user.getPendant());
        cv.put("relation", user.getRelation());
        return cv;
    }

    public static User fromCursor(final Cursor cursor) {
        final User user = new User();
        user.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
        user.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
        user.setNickname(cursor.getString(cursor.getColumnIndex("nick")));
        user.setUserRemark(cursor.getString(cursor.getColumnIndex("remark")));
        user.setAcct(cursor.getString(cursor.getColumnIndex("acct")));
        user.setNumber(cursor.getString(cursor.getColumnIndex("number")));
        user.setWjacct(cursor.getString(cursor.getColumnIndex("wjacct")));
        user.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        user.setManifesto(cursor.getString(cursor.getColumnIndex("manifesto")));
        user.setProvince(cursor.getString(cursor.getColumnIndex("province")));
        user.setCity(cursor.getString(cursor.getColumnIndex("city")));
        user.setOther(cursor.getString(cursor.getColumnIndex("other")));
        user.setPlusV(cursor.getInt(cursor.getColumnIndex("vip")));
        user.setChat(cursor.getInt(cursor.getColumnIndex("disturb")));
        user.setTop(cursor.getInt(cursor.getColumnIndex("top")));
        user.setType(cursor.getInt(cursor.getColumnIndex("type")));
        user.setPendant(cursor.getString(cursor.getColumnIndex("pendantUrl")));
        user.setRelation(cursor.getInt(cursor.getColumnIndex("relation")));
        return user;
    }

    /**
     * Synchronized on the class lock, which it shares with insert and the other synchronized
     * updates, but not with getAllUsers or insertAll.
     */
    public synchronized static User getByUid(final int uid) {
        User info = null;
        final String sql = "select * from user where uid = " + uid;
        Cursor cursor = DbManager.getDb().rawQuery(sql);

        // Only the first matching row is read, and the unique uid allows at most one. The cursor
        // is closed on both paths, and a missing row yields null.
        if (cursor != null && cursor.moveToNext()) {
            info = fromCursor(cursor);
            DbManager.closeCursor(cursor);
        }else {
            DbManager.closeCursor(cursor);
        }
        return info;
    }

    public synchronized static void updateAvatar(final int uid, final String avatar) {
        // 单引号转义,防止拼接SQL出错
        final String sql = "update user set avatar = '" + String.valueOf(avatar).replace("'", "''") + "' where uid = " + uid;
        DbManager.getDb().execSQL(sql);
    }

    public synchronized static void updatePendantUrl(final int uid, final String url) {
        final String sql = "update user set pendantUrl = '" + String.valueOf(url).replace("'", "''") + "' where uid = " + uid;
        DbManager.getDb().execSQL(sql);
    }

    public synchronized static void insert(final User user) {
        DbManager.getDb().insert("user", toContentValues(user));
    }

    private static Cursor queryAll() {
        return DbManager.getDb().query("user", null, null, null, null, null,
                null, null);
    }

    /**
     * The result is keyed by uid; a null cursor gives an empty array.
     */
    public static SparseArray<User> getAllUsers() {
        SparseArray<User> infoArray = new SparseArray<User>();

        Cursor cursor = UserTable.queryAll();
        if(cursor != null){
            while (cursor.moveToNext()) {
                User userInfo = UserTable.fromCursor(cursor);
                infoArray.put(userInfo.getUid(), userInfo);
            }
            DbManager.closeCursor(cursor);
        }
        return infoArray;
    }

    public static void updateRemark(int uid, String remark) {
        String sql = "update user set remark = '" + String.valueOf(remark).replace("'", "''") + "' where uid = " + uid;
        DbManager.getDb().execSQL(sql);
    }


    public static void insertAll(SparseArray<User> users) {
        // A null or empty array, or no open database, returns without touching either the map or
        // the table.
        if (users == null || users.size() == 0) {
            return ;
        }
        if (DbManager.getDb().getDatabase() != null) {
            DbManager.getDb().getDatabase().beginTransaction();
            try {
                int size = users.size();
                // The shared in-memory map is updated before each insert, so users put there
                // before a failing insert stay in the map even though endTransaction rolls back
                // their rows.
                SparseArray<User> sp = CommonDataManager.getInstance().getUserMap();
                for (int i = 0; i < size; i++) {
                    User info = users.valueAt(i);
                    // Null entries are skipped in both the map and the table.
                    if (info != null ){
                        sp.put(info.getUid(),info);
                        insert(info);
                    }
                }
                DbManager.getDb().getDatabase().setTransactionSuccessful();
            } finally {
                DbManager.getDb().getDatabase().endTransaction();
            }
        }
    }

    public static void updateDisturb(int uid, int disturb) {
        // The value is quoted, but SQLite's integer affinity on the column stores it as a number.
        String sql = "update user set disturb = '" + disturb + "' where uid = " + uid;
        DbManager.getDb().execSQL(sql);
    }

    public synchronized static void updateTop(int uid, int top) {
        String sql = "update user set top=" + top + " where uid = " + uid;
        DbManager.getDb().execSQL(sql);
    }

    public synchronized static void updateRelation(int uid, int relation) {
        String sql = "update user set relation=" + relation + " where uid = " + uid;
        DbManager.getDb().execSQL(sql);
    }

    public static void clear() {
        // A null where clause deletes every row.
        DbManager.getDb().delete("user", (String) null);
    }

    public static void updateVip(int uid, int plusV) {
        String sql = "update user set vip=" + plusV + " where uid = " + uid;
        DbManager.getDb().execSQL(sql);
    }

    public static void updateSex(int uid, int sex) {
        String sql = "update user set sex=" + sex + " where uid = " + uid;
        DbManager.getDb().execSQL(sql);
    }

    public static void updateNick(int uid, String nick) {
        // Unlike the avatar, pendant and remark updates, a null nick is written as SQL NULL rather
        // than the text null.
        String sql = "update user set nick=" + (nick == null ? "null" : "'" + nick.replace("'", "''") + "'") + " where uid = " + uid;
        DbManager.getDb().execSQL(sql);
    }
}

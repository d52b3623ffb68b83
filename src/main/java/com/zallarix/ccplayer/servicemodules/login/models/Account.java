package com.zallarix.ccplayer.servicemodules.login.models;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.cache.PrefsStore;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPosInfo;
import com.zallarix.util.AppLogger;
import com.zallarix.util.cache.AppCache;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: the user's profile plus the sign-in token, the connection state and the
 * chat sessions. It is saved in the settings as JSON and read back at the next start.
 */
public class Account extends User {

    private static final long serialVersionUID = 1L;
    /**
     * The settings file and key holding the account as JSON. saveAccount(null) writes an empty
     * value here, and initAccount reads that as no saved account.
     */
    private static final String STORE = "com.zallarix.ccplayer.account";
    private static final String KEY = "account";

    /** The state of the chat connection of the account. */
    public enum State {
        /**
         * Enum constants are single shared objects, so a msg set on one state is seen by every
         * account and keeps the last value set until it is set again.
         */
        ONLINE, OFFLINE, CONNECTING, DROPPED, OTHER_LOGIN, TOKEN_INVALID;

        private String msg = "";

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * These names are the JSON keys both in the saved settings and in the server's account
     * replies. Renaming one stops saved accounts and replies from filling that field.
     */
    @SerializedName("token")
    private String mToken;
    @SerializedName("serveracct")
    private String mServerAcct;
    @SerializedName("mail")
    private String mMail;
    @SerializedName("haspass")
    private int mHaspass;
    @SerializedName("changewjacct")
    private int mChangewjacct;
    @SerializedName("visitor")
    private int mVisitor;
    @SerializedName("superadmin")
    private int mSuperAdmin;
    @SerializedName("tiebasuperadmin")
    private int mTiebaSuperAdmin;
    @SerializedName("pwsuperadmin")
    private int mPWSuperAdmin;
    @SerializedName("circlesuperadmin")
    private int mCircleSuperAdmin;
    @SerializedName("badge")
    private int mBadge;
    @SerializedName("showplugin")
    private int mShowPlugin;
    @SerializedName("newfriends")
    private int mUnReadNewFriendNum;
    @SerializedName("lastcnttime")
    private long mLastCntTime;
    @SerializedName("showtag")
    private int mShowTag = 1;
    @SerializedName("showmarquee")
    private boolean mShowMarquee = true;

    /**
     * Gson skips transient fields, so none of these is saved or read from the server;
     * initTransients gives them fresh values after a saved account is read.
     */
    private transient State state = State.OFFLINE;
    private transient String stateReason;
    private transient int currentChatId;
    private transient String trendsContent;
    private transient int unReadMessageNum;
    private transient CommonDataManager commonData;
    private transient List<WhisperPos> whisperPoses = new ArrayList<>();
    private transient SparseArray<WhisperPosInfo> unreadCounts = new SparseArray<>();

    /** The saved account, or an empty one (uid 0) when none was saved. */
    public static Account initAccount() {
        String json = new PrefsStore(AppContext.getInstance(), STORE).getString(KEY);
        Account account = null;
        if (!TextUtils.isEmpty(json)) {
            // A saved value that fails to parse is logged and treated as no saved account, so the
            // user starts signed out with an empty account (uid 0).
            try {
                account = new Gson().fromJson(json, Account.class);
            } catch (RuntimeException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("Account", e);
                }
            }
        }
        return account == null ? new Account() : account.initTransients();
    }

    private Account initTransients() {
        state = State.OFFLINE;
        whisperPoses = new ArrayList<>();
        unreadCounts = new SparseArray<>();
        return this;
    }

    public static void saveAccount(Account account) {
        PrefsStore store = new PrefsStore(AppContext.getInstance(), STORE);
        store.putString(KEY, account == null ? "" : new Gson().toJson(account));
    }

    public void saveAccount() {
        saveAccount(this);
    }

    /** Reads the account JSON the server sent into the current account and saves it. */
    public static Account parseAndUpdateAccount(String json) {
        Account current = AppContext.getInstance().getAccount();
        // Malformed JSON throws out of this method, because nothing here catches it. A null result
        // leaves the current account unchanged and unsaved.
        Account parsed = new Gson().fromJson(json, Account.class);
        if (parsed != null) {
            // copyFrom skips transient fields, so the connection state, chat id and sessions of
            // the running account survive the update.
            current.copyFrom(parsed);
            saveAccount(current);
        }
        return current;
    }

    /**
     * The previous account goes away before another one signs in: its data is cleared and the
     * saved account removed. Type 0 is a sign-in with an account, 1 one with a third party.
     */
    public static void exitOldAccount(int type) {
        Account account = AppContext.getInstance().getAccount();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("Account", "exitOldAccount type = " + type + " uid = " + account.getUid());
        }
        // The in-memory account is reset first, and then the saved copy is removed. Afterwards
        // both an immediate read and the next start see no account.
        account.clean();
        saveAccount(null);
    }

    /**
     * Adds the account to the front of the list of accounts signed in on this device, or updates
     * it there; a null value leaves that field as it was.
     */
    public static void changeAcctList(ArrayList<LoginAccount> list, String wjacct, String pass, String avatar, String pendant) {
        // An empty wjacct changes nothing, so no nameless entry ever reaches the list.
        if (TextUtils.isEmpty(wjacct)) {
            return;
        }
        // The given list is changed in place and saved. With no list given, the cached list is
        // used, and a new one is made when none is cached.
        ArrayList<LoginAccount> accounts = list != null ? list : AppCache.getLoginAccounts();
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        LoginAccount login = null;
        // Only the first entry with the same wjacct is taken out. It is put back at index 0, so
        // the most recent sign-in is listed first.
        for (int i = 0; i < accounts.size(); i++) {
            if (TextUtils.equals(accounts.get(i).wjacct, wjacct)) {
                login = accounts.remove(i);
                break;
            }
        }
        if (login == null) {
            login = new LoginAccount();
            login.wjacct = wjacct;
        }
        if (pass != null) {
            login.pass = pass;
            login.passLen = pass.length();
        }
        if (avatar != null) {
            // A new avatar drops the stored picUrl so the two can't disagree.
            login.avatar = avatar;
            login.picUrl = null;
        }
        if (pendant != null) {
            login.setPendant(pendant);
        }
        accounts.add(0, login);
        AppCache.saveLoginAccounts(accounts);
    }

    /** Removes the account at the position from the list of accounts signed in on this device. */
    public static void deleteAcct(int position) {
        ArrayList<LoginAccount> accounts = AppCache.getLoginAccounts();
        // A position outside the list is ignored and nothing is saved.
        if (accounts != null && position >= 0 && position < accounts.size()) {
            accounts.remove(position);
            AppCache.saveLoginAccounts(accounts);
        }
    }

    /** A signed-in account with neither phone nor mail bound shows a point on the settings. */
    public static boolean isNeedShowSettingRedPoint() {
        Account account = AppContext.getInstance().getAccount();
        // uid > 0 means someone is signed in. Visitors never get the point, even when unbound.
        return account.getUid() > 0 && !account.isVisitor() && !account.isBind();
    }

    public static boolean isNeedShowMeRedPoint() {
        return !AppSettings.isMeClicked() && isNeedShowSettingRedPoint();
    }

    /** Takes over the saved fields of the other user (of its class and up), keeping this account's state. */
    public void copyFrom(User other) {
        if (other == null) {
            return;
        }
        // This walks from Account up to Object and copies only the classes the other object is an
        // instance of. Given a plain User, the User fields are copied, and Account's own fields
        // such as mToken keep their values. Fields are copied by reference, so object values end
        // up shared with the other object, and a null in the other object overwrites the value
        // here.
        for (Class<?> c = Account.class; c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(other)) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, f.get(other));
                } catch (IllegalAccessException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("Account", e);
                    }
                }
            }
        }
    }

    /** Clears what belongs to the signed-in user when the user signs out. */
    public void clean() {
        // Copying a fresh Account resets every saved field to its default, for example mShowTag to
        // 1 and mShowMarquee to true. The transient fields that copyFrom skips are reset below.
        copyFrom(new Account());
        state = State.OFFLINE;
        currentChatId = 0;
        unReadMessageNum = 0;
        commonData = null;
        // The lists are cleared in place rather than replaced, so callers holding the list from
        // getWhisperPoses or getUnreadCounts see it emptied.
        whisperPoses.clear();
        unreadCounts.clear();
    }

    public void initNum() {
        getAccountNum().clean();
    }

    public void saveAccountNum() {
        saveAccount();
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getServerAcct() {
        return mServerAcct;
    }

    public String getMail() {
        return mMail;
    }

    public int getHaspass() {
        return mHaspass;
    }

    public void setHaspass(int haspass) {
        mHaspass = haspass;
    }

    public int getChangewjacct() {
        return mChangewjacct;
    }

    /** The account was renamed: it takes the new wjacct, can't be renamed again, and is saved. */
    public void updateAccount(String wjacct) {
        setWjacct(wjacct);
        // Setting this to 1 records that the one rename has been used.
        mChangewjacct = 1;
        saveAccount();
    }

    public boolean isVisitor() {
        return mVisitor == 1;
    }

    /** Bound when a phone or a mail is bound to the account. */
    public boolean isBind() {
        return !TextUtils.isEmpty(getPhone()) || !TextUtils.isEmpty(mMail);
    }

    public boolean isSuperAdmin() {
        return mSuperAdmin == 1;
    }

    public boolean isTiebaSuperAdmin() {
        return mTiebaSuperAdmin == 1;
    }

    public boolean isPWSuperAdmin() {
        return mPWSuperAdmin == 1;
    }

    public boolean isCircleSuperAdmin() {
        return mCircleSuperAdmin == 1;
    }

    public int getBadge() {
        return mBadge;
    }

    /** The badge flag: whether the badges are shown to others. */
    public void setFlag(int flag) {
        mBadge = flag;
    }

    public int getShowPlugin() {
        return mShowPlugin;
    }

    public int getUnReadNewFriendNum() {
        return mUnReadNewFriendNum;
    }

    public long getLastCntTime() {
        return mLastCntTime;
    }

    public void setLastCntTime(long time) {
        mLastCntTime = time;
    }

    public boolean isNeedShowTag() {
        return mShowTag == 1;
    }

    /** The tag was shown: it is not shown again. */
    public void saveShowTag() {
        // Saved at once, so the tag stays hidden after a restart.
        mShowTag = 0;
        saveAccount();
    }

    public boolean isNeedShowMarquee() {
        return mShowMarquee;
    }

    public void saveShowMarquee(boolean show) {
        mShowMarquee = show;
        saveAccount();
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setState(State state, String reason) {
        this.state = state;
        this.stateReason = reason;
    }

    public int getCurrentChatId() {
        return currentChatId;
    }

    public void setCurrentChatId(int id) {
        currentChatId = id;
    }

    public String getTrendsContent() {
        return trendsContent;
    }

    public void setTrendsContent(String content) {
        trendsContent = content;
    }

    public CommonDataManager getCommonData() {
        return commonData;
    }

    public void setCommonData(CommonDataManager manager) {
        commonData = manager;
    }

    public int getUnReadMessageNum() {
        return unReadMessageNum;
    }

    public void setUnReadMessageNum(int num) {
        unReadMessageNum = num;
    }

    /** Starts the session list of the account anew, from the sessions kept in the local table. */
    public void initSessions() {
        // The same list object is refilled, and the unread total is then recounted from it.
        // Sessions are replaced, not merged.
        whisperPoses.clear();
        whisperPoses.addAll(WhisperPosDao.queryAll());
        unReadMessageNum = getUnreadMsgCountFromSessions();
    }

    public List<WhisperPos> getWhisperPoses() {
        return whisperPoses;
    }

    /** The session with the user, or null. */
    public WhisperPos getWhisperPosAfterCheck(int uid) {
        for (WhisperPos pos : whisperPoses) {
            if (pos != null && pos.rId == uid) {
                return pos;
            }
        }
        return null;
    }

    /** The unread messages of all sessions that are not muted. */
    public int getUnreadMsgCountFromSessions() {
        int count = 0;
        for (WhisperPos pos : whisperPoses) {
            // Sessions with disturb other than 0 are left out of the total.
            if (pos != null && pos.disturb == 0) {
                count += pos.getUnread();
            }
        }
        return count;
    }

    /** The server's unread counts and settings by session id. */
    public SparseArray<WhisperPosInfo> getUnreadCounts() {
        return unreadCounts;
    }

    /** The server's info of the session, made when there is none yet. */
    public WhisperPosInfo getUnReadMsgCount(int rid) {
        // A read for an unknown rid adds an empty entry, so the map grows with every rid asked
        // for.
        WhisperPosInfo info = unreadCounts.get(rid);
        if (info == null) {
            info = new WhisperPosInfo();
            unreadCounts.put(rid, info);
        }
        return info;
    }

    /**
     * Both places are set: the server's info always, and the local session only when one with this
     * rid exists.
     */
    public void updateWhipserPosUnreadMsgCount(int rid, int count) {
        getUnReadMsgCount(rid).unReadMsgCount = count;
        WhisperPos pos = getWhisperPosAfterCheck(rid);
        if (pos != null) {
            pos.setUnread(count);
        }
    }
}

/*
 * Per-account facade over six in-memory caches (strings, contacts, games, whisper sessions,
 * trends, nested strings), reached through getInstance. Most public methods forward to one
 * sub-cache. reload fills most of them from storage, and clearAll empties most of them. Pinning a
 * session runs from updateTop to updateTopAndSync, which picks an order index, then to applyTop,
 * which patches in-memory records and can notify the server, and finally to persistTop, which
 * writes the database in one transaction. The session list itself lives on the Account, not here.
 */
package com.zallarix.ccplayer.cache;

import android.os.Looper;
import android.util.SparseArray;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.database.UserTable;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPosInfo;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.ccplayer.socket.protocol.chat.manager.ProtocolManager;
import com.zallarix.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

public class CommonDataManager {
    private StringCache stringCache;
    private ContactsCache contactCache;
    private GameCache gameCache;
    private WhisperCache whisperCache;
    private TrendsCache trendsCache;
    private NestedStringCache nestedCache;

    private CommonDataManager() {
        stringCache = new StringCache();
        contactCache = new ContactsCache();
        gameCache = new GameCache();
        whisperCache = new WhisperCache();
        trendsCache = new TrendsCache();
        nestedCache = new NestedStringCache();
    }

    /**
     * The instance is stored on the current Account and created on first use, so each logged-in
     * account keeps its own caches. With no account, each call returns a new manager that is never
     * stored, so anything written to it is gone on the next getInstance.
     */
    public static CommonDataManager getInstance() {
        Account account = AppContext.getInstance().getAccount();
        CommonDataManager manager;
        if (account != null) {
            manager = account.getCommonData();
            if (manager == null) {
                manager = new CommonDataManager();
                account.setCommonData(manager);
            }
        } else {
            manager = new CommonDataManager();
        }
        return manager;
    }

    /**
     * Repopulates friends, games, users, read trends ids, nested strings and string values from
     * their stores; the whisper cache is not loaded here.
     */
    public void reload() {
        loadContacts();
        loadGames();
        loadUsers();
        trendsCache.loadReadIds();
        loadNestedCache();
        loadStringCache();
    }

    public void loadStringCache() {
        if (stringCache == null)
            stringCache = new StringCache();
        stringCache.load();
    }

    public void loadUsers() {
        contactCache.loadUsers();
    }

    /**
     * Empties friends, games, string values, users and trends in memory; the nested string cache
     * and the whisper cache are left as they are.
     */
    public void clearAll() {
        clearContacts();
        clearGames();
        clearStringCache();
        contactCache.clearUsers();
        trendsCache.clear();
    }


    public SparseArray<User> getUserMap() {
        return contactCache.getUsers();
    }

    public SparseArray<GoodFriend> getFriendMap() {
        return contactCache.getFriends();
    }

    public GoodFriend getFriend(int uid) {
        return contactCache.getFriend(uid);
    }

    public User getUser(int uid) {
        return contactCache.getUser(uid);
    }

    public User getCachedUser(int uid) {
        return contactCache.getCachedUser(uid);
    }

    public void updateContactState(int newRid, int oldRid) {
        contactCache.moveFriendToGroup(newRid, oldRid);
    }

    public void removeContact(int uid) {
        contactCache.removeFriend(uid);
    }

    public void setContactValue(int uid, int value) {
        contactCache.setFriendChat(uid, value);
    }

    public void saveContactName(int uid, String remarkName) {
        contactCache.updateUserRemark(uid, remarkName);
    }

    public void saveUser(User user) {
        contactCache.cacheUser(user);
    }

    public void saveFriend(GoodFriend friend) {
        contactCache.addFriend(friend);
    }

    public List<IContactsItemModel> getContactList() {
        return contactCache.getContacts();
    }


    public SparseArray<ArrayList<Whisper>> getWhisperMap() {
        return whisperCache.getWhisperListMap();
    }

    public void savePos(WhisperPos wpos) {
        whisperCache.putWhisperPos(wpos);
    }

    public void saveWhisper(Whisper whisper) {
        whisperCache.addWhisper(whisper);
    }

    public void updateSession(boolean showInChatPage, boolean forceReload, boolean resort) {
        whisperCache.updateSession(showInChatPage, forceReload, resort);
    }

    public void clearWhispers() {
        whisperCache.clearPending();
    }

    public void setPending(WhisperPos wpos, Whisper whisper) {
        whisperCache.setPending(wpos, whisper);
    }



    /** Drops every comment of the map (keyed by trends id) from the cached comments. */
    public void removeComments(HashMap<Integer, ArrayList<TrendsComment>> commentMap) {
        for (Map.Entry<Integer, ArrayList<TrendsComment>> entry : commentMap.entrySet()) {
            for (TrendsComment comment : entry.getValue()) {
                trendsCache.removeComment(comment, entry.getKey());
            }
        }
    }

    public void addComment(TrendsComment comment, int id) {
        trendsCache.addComment(comment, id);
    }

    public void mergeComments(HashMap<Integer, ArrayList<TrendsComment>> pendingComments) {
        trendsCache.mergeComments(pendingComments);
    }

    public void putComments(int id, ArrayList<TrendsComment> comments) {
        trendsCache.putComments(id, comments);
    }

    public void putPendingComments(int id, ArrayList<TrendsComment> comments) {
        trendsCache.putPendingComments(id, comments);
    }

    public ArrayList<TrendsComment> getCommentsExcluding(ArrayList<TrendsComment> comments, int trendsId) {
        return trendsCache.getCommentsExcluding(comments, trendsId);
    }

    public boolean removeComment(TrendsComment comment, int id) {
        return trendsCache.removeComment(comment, id);
    }

    public void addPendingComment(TrendsComment comment, int id) {
        trendsCache.addPendingComment(comment, id);
    }

    public boolean removePendingComment(TrendsComment comment, int trendsId) {
        return trendsCache.removePendingComment(comment, trendsId);
    }

    public void addFavor(TrendsFavor favor) {
        trendsCache.addFavor(favor);
    }

    public void removeFavor(TrendsFavor favor) {
        // getFavorList is called twice; the first call only keeps a null list from throwing.
        if (getFavorList() != null) {
            getFavorList().remove(favor);
        }
    }

    public TrendsFavor getFavor(int id) {
        return trendsCache.getFavor(id);
    }

    public void addPendingFavor(TrendsFavor favor) {
        trendsCache.addPendingFavor(favor);
    }

    public boolean removeOwnFavors(ArrayList<TrendsFavor> favors) {
        return trendsCache.removeOwnFavors(favors);
    }

    public boolean hasReadId(int trendsId) {
        return trendsCache.hasReadId(trendsId);
    }

    public void markIdRead(int trendsId) {
        trendsCache.markIdRead(trendsId);
    }

    public void saveReadIds() {
        trendsCache.saveReadIds();
    }

    public HashMap<Integer, ArrayList<TrendsComment>> getCommentMap() {
        return trendsCache.getComments();
    }

    public void setComments(HashMap<Integer, ArrayList<TrendsComment>> trendsComments) {
        trendsCache.setComments(trendsComments);
    }

    public void setPendingComments(HashMap<Integer, ArrayList<TrendsComment>> pendingComments) {
        trendsCache.setPendingComments(pendingComments);
    }

    public HashMap<Integer, ArrayList<TrendsComment>> getPendingCommentMap() {
        return trendsCache.getPendingComments();
    }

    public ArrayList<TrendsFavor> getFavorList() {
        return trendsCache.getFavors();
    }

    /**
     * Returns the trends cache's pending favors list.
     */
    public ArrayList<TrendsFavor> getFavorListCopy(){
        return trendsCache.getPendingFavors();
    }

    /**
     * True only when both the user map and the friend map have no entries.
     */
    public boolean isContactEmpty() {
        return getUserMap().size() == 0 && getFriendMap().size() == 0;
    }

    /**
     * Delegates to saveComments on the trends cache; the three methods after it likewise call the
     * save method for pending comments, favors and pending favors.
     */
    public void clearTrends() {
        trendsCache.saveComments();
    }

    public void clearTrendComments() {
        trendsCache.savePendingComments();
    }

    public void clearTrendFavors() {
        trendsCache.saveFavors();
    }

    public void clearTrendCache() {
        trendsCache.savePendingFavors();
    }

    public void putStringValue(int id, String value) {
        if (stringCache != null) {
            stringCache.put(id, value);
        }
    }

    /**
     * The empty string comes back only when no string cache exists; for a key never stored, the
     * lookup yields null.
     */
    public String getStringValue(int id) {
        if (stringCache == null) {
            return "";
        }
        return stringCache.get(id);
    }

    /**
     * Loads the nested cache from storage on demand if it is missing; an unknown outer or inner
     * key gives null.
     */
    public String getNestedString(String outIndex, String innerIndex) {
        if (nestedCache == null) {
            loadNestedCache();
        }
        return nestedCache.get(outIndex, innerIndex);
    }

    public void putNestedString(String outIndex, String innerIndex, String value) {
        if (nestedCache == null) {
            loadNestedCache();
        }
        nestedCache.put(outIndex, innerIndex, value);
    }

    /**
     * Writes the nested cache to storage; nothing is removed from memory, and clearStringValues
     * below does the same for string values.
     */
    public void clearNested() {
        if (nestedCache != null) {
            nestedCache.save();
        }
    }

    public void clearStringCache() {
        if (stringCache != null) {
            stringCache.clear();
        }
    }

    public void clearStringValues() {
        if (stringCache != null) {
            stringCache.save();
        }
    }

    private void loadGames() {
        gameCache.load();
    }

    private void clearGames() {
        gameCache.clear();
    }


    private void loadContacts() {
        contactCache.loadFriends();
    }

    private void clearContacts() {
        contactCache.clearFriends();
    }

    /**
     * Creates the nested cache if needed, then replaces its contents with what AppCache holds.
     */
    private void loadNestedCache() {
        if (nestedCache == null) {
            nestedCache = new NestedStringCache();
        }
        nestedCache.load();
    }


    /**
     * Copies values in SparseArray order (ascending keys), skipping null values; a null or empty
     * input gives a new empty list, never null. With key 2 holding b and key 5 holding a, the
     * result is [b, a].
     */
    public static <C> ArrayList<C> sparseToList(SparseArray<C> data) {
        ArrayList<C> datas;
        if (data == null || data.size() == 0) {
            datas = new ArrayList<C>();
        } else {
            datas = new ArrayList<C>(data.size());
            int size = data.size();
            C value;
            for (int i = 0; i < size; i++) {
                value = data.valueAt(i);
                if (value != null)
                    datas.add(value);
            }
        }
        return datas;
    }



    /**
     * Returns one more than the largest index among the account's sessions, so a newly pinned
     * session sorts ahead of every pinned one under WhisperPosComparator. Indexes 3, 0 and 5 give
     * 6; an empty list or only non-positive indexes give 1.
     */
    public int nextTopIndex() {
        int newIndex = 0;
        List<WhisperPos> wposes = AppContext.getInstance().getAccount().getWhisperPoses();
        int size = wposes.size();
        WhisperPos pos;
        for (int i = 0; i < size; i++) {
            pos = wposes.get(i);
            newIndex = pos.index > newIndex ? pos.index : newIndex;
        }
        return newIndex + 1;
    }

    // position of the first session that is not on top, or the list size when all are on top
    public int lastTopIndex() {
        // This count is right only when the list has pinned sessions first, as
        // WhisperPosComparator sorts it. The scan stops at the first session with top 0, so a
        // pinned session after it is not counted.
        List<WhisperPos> wposes = AppContext.getInstance().getAccount().getWhisperPoses();
        int size = wposes.size();
        int lastIndex = size;
        WhisperPos whisperPos;
        for (int i = 0; i < size; i++) {
            whisperPos = wposes.get(i);
            if (whisperPos.top == 0) {
                lastIndex = i;
                break;
            }
        }
        if (AppLogger.isDebugEnabled())
            AppLogger.debug("HomeActivity", "last top index = " + lastIndex);
        return lastIndex;
    }

    public void updateTop(int type, int rid, int newTop) {
        updateTopAndSync(type, rid, newTop, true);
    }

    /**
     * Unpinning (newTop 0) resets the order index to 0; any other value takes the next index above
     * all existing ones. sync decides whether the change also goes to the server.
     */
    public void updateTopAndSync(int type, int rid, int newTop, boolean sync) {
        int topIndex;
        if (newTop == 0) {
            topIndex = 0;
        } else {
            topIndex = nextTopIndex();
        }
        applyTop(type, rid, newTop, sync, topIndex);
    }

    /**
     * The thread check is taken first so the database work can be moved off the main looper; the
     * in-memory records are updated synchronously either way.
     */
    private void applyTop(final int type, final int rid, final int newTop, boolean sync, final int topIndex) {
        boolean runOnUIThread = Looper.getMainLooper() == Looper.myLooper();
        // Type 1 sessions also carry the flag on the cached User and on the friend entry. Only for
        // them is the change sent through the chat protocol, and only when sync is set.
        if (type == 1) {
            User u = getCachedUser(rid);
            if (u != null) {
                u.setTop(newTop);
            }
            GoodFriend friend = getFriendMap().get(rid);
            if (friend != null) {
                friend.setTop(newTop);
            }

            if (sync) {
                ProtocolManager.getChatProtocol().setTop(rid, newTop);
            }
        }

        // The unread record for rid, if present, keeps its top in step with the new value.
        WhisperPosInfo info = AppContext.getInstance().getAccount().getUnReadMsgCount(rid);
        if (info != null) info.top = newTop;

        // On the main thread the database write is queued through executeTask; on any other thread
        // it runs inline before returning.
        if (runOnUIThread) {
            AppContext.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    persistTop(type, rid, newTop, topIndex);
                }
            });
        } else {
            persistTop(type, rid, newTop, topIndex);
        }
    }

    /**
     * Writes the user row (type 1 only) and the session position in one transaction, and does
     * nothing when no database is open. If either update throws, the exception is logged and
     * endTransaction runs without the success mark, so neither write is kept.
     */
    private void persistTop(final int type, final int rid, final int newTop, final int topIndex) {
        if (DbManager.getDb().getDatabase() != null) {
            DbManager.getDb().getDatabase().beginTransaction();
            try {
                if (type == 1) {
                    UserTable.updateTop(rid, newTop);
                }
                WhisperPosDao.updateTop(rid, newTop, topIndex);
                DbManager.getDb().getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            } finally {
                DbManager.getDb().getDatabase().endTransaction();
            }

        }
    }

    /**
     * Replaces the contents of the account's own list in place, so holders of that list see the
     * new entries; the argument's elements are added, but the argument list itself is not kept.
     */
    public void saveWhisperPosList(List<WhisperPos> list) {
        List<WhisperPos> whisperPoses = AppContext.getInstance().getAccount().getWhisperPoses();
        whisperPoses.clear();
        whisperPoses.addAll(list);
    }

    /**
     * Only type 1 sessions are filled. The user comes from the in-memory cache first, then from
     * the user table. Other types, or a user found in neither place, leave top and disturb
     * unchanged.
     */
    public static void fillTopAndDisturb(WhisperPos wpos) {
        if (wpos.sType == 1) {
            User user = CommonDataManager.getInstance().getCachedUser(wpos.rId);
            if (user == null) {
                user = UserTable.getByUid(wpos.rId);
            }
            if (user != null) {
                wpos.top = user.getTop();
                wpos.disturb = user.getChat();
            }
        }
    }

    /**
     * Finds the user the same way as fillTopAndDisturb and returns its chat value; 0 is returned
     * for other session types or when no user is found.
     */
    public static int getDisturbSetting(int sType, int userId) {
        int setting = 0;
        if (sType == 1) {
            User user = CommonDataManager.getInstance().getCachedUser(userId);
            if (user == null) {
                user = UserTable.getByUid(userId);
            }
            if (user != null) {
                setting = user.getChat();
            }
        }
        return setting;
    }

}

/*
 * In-memory contact cache keyed by int uid, holding users, friends and friend groups in
 * SparseArrays. The arrays are filled from the database DAOs, and most changes are written to both
 * memory and the database. loadFriends and loadUsers refill the arrays; the other methods read or
 * change single entries. Callers in the package share the live arrays returned by the getters.
 */
package com.zallarix.ccplayer.cache;

import android.util.SparseArray;

import com.zallarix.ccplayer.servicemodules.database.DbFriendGroupDao;
import com.zallarix.ccplayer.servicemodules.database.GoodFriendDao;
import com.zallarix.ccplayer.servicemodules.database.UserTable;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.DbFriendGroup;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ContactsCache
 * @Description: 联系人缓存
 */

class ContactsCache {

    // 用户信息, 包括非好友
    private SparseArray<User> users = new SparseArray<User>();

    // 与我相关的好友
    private SparseArray<GoodFriend> friends = new SparseArray<GoodFriend>();
    private SparseArray<DbFriendGroup> friendGroups = new SparseArray<DbFriendGroup>();

    /**
     * A query that returns no rows leaves the current friends and groups in place, so an empty
     * database never wipes what is cached.
     */
    void loadFriends() {
        SparseArray<GoodFriend> temp = GoodFriendDao.getAllFriends();
        if (temp.size() > 0) {
            friends = temp;
        }
        SparseArray<DbFriendGroup> tempGroups = DbFriendGroupDao.getGroupsByType();
        if (tempGroups.size() > 0) {
            this.friendGroups = tempGroups;
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "CommonData initFriendData count : " + friends.size());
        }
    }

    /**
     * The friends array itself is always emptied by the second call, whatever sparseToList
     * returns.
     */
    void clearFriends() {
        getFriendList().clear();
        friends.clear();
    }

    ArrayList<GoodFriend> getFriendList() {
        return CommonDataManager.sparseToList(friends);
    }

    /**
     * Reloads every user only while the cached count is at most GoodFriendDao.friendCount. For
     * example, 0 cached users with friendCount 0 triggers a load, while 10 cached users with
     * friendCount 3 does not.
     */
    void loadUsers() {
        if (getUsers().size() <= GoodFriendDao.friendCount) {
            setUsers(UserTable.getAllUsers());
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "CommonData user count : " + getUsers().size());
        }
    }

    SparseArray<User> getUsers() {
        return users;
    }

    private void setUsers(SparseArray<User> users) {
        this.users = users;
    }

    /**
     * On a miss it reads the user from UserTable and stores whatever comes back. A null result is
     * stored too, so the next call misses again and queries again.
     */
    User getUser(int uid) {
        User cache = getUsers().get(uid);
        if (cache == null) {
            cache = UserTable.getByUid(uid);
            getUsers().put(uid, cache);
        }
        return cache;
    }

    /**
     * Updates the cached user only when it is already cached.
     */
    void updateUserRemark(int uid, String remark) {
        UserTable.updateRemark(uid, remark);
        User user = getUsers().get(uid);
        if (user != null) {
            user.setUserRemark(remark);
            getUsers().put(uid, user);
        }
    }

    /**
     * A null user is ignored. Otherwise the user is put in memory first and then inserted into
     * UserTable.
     */
    void cacheUser(User user) {
        if (user != null) {
            getUsers().put(user.getUid(), user);
            UserTable.insert(user);
        }
    }

    void clearUsers() {
        getUsers().clear();
    }

    User getCachedUser(int uid) {
        return getUsers().get(uid);
    }

    /**
     * Copies the non-null friends into a new list, in ascending uid order as SparseArray keeps its
     * keys sorted. With no friends it returns an empty list.
     */
    List<IContactsItemModel> getContacts() {
        int size = this.friends.size();
        List<IContactsItemModel> contactsItemModels = new ArrayList<IContactsItemModel>(size);
        if (size == 0) {
            return contactsItemModels;
        }
        for (int i = 0, count = this.friends.size(); i < count; i++) {
            GoodFriend valueAt = this.friends.valueAt(i);
            if (null != valueAt) {
                contactsItemModels.add(valueAt);
            }
        }
        return contactsItemModels;
    }

    void removeFriend(int uid) {
        friends.remove(uid);
        GoodFriendDao.deleteByUid(uid);
    }

    /**
     * Assumes gid exists in friendGroups when the friend is cached, or the get returns null and
     * throws. The database update always runs with gid, whether or not the friend was cached.
     */
    void moveFriendToGroup(int uid, int gid) {
        // After its gid is set, the friend is removed from the in-memory map, so getFriend returns
        // null for that uid until loadFriends runs again.
        GoodFriend friend = friends.get(uid);
        if (friend != null) {
            friend.setGid(friendGroups.get(gid).gid);
            friends.remove(uid);
        }
        GoodFriendDao.updateGroup(uid, gid);
    }

    /**
     * Each database write happens only when the matching object is cached. If neither the friend
     * nor the user is in memory, nothing is persisted.
     */
    void setFriendChat(int uid, int chat) {
        GoodFriend frd = friends.get(uid);
        if (frd != null) {
            frd.setChat(chat);
            GoodFriendDao.updateChat(uid, chat);
        }
        User user = getCachedUser(uid);
        if (user != null) {
            user.setChat(chat);
            UserTable.updateDisturb(uid, chat);
        }
    }

    /**
     * Only friends with gid 500 enter the in-memory map, but every friend is saved to the
     * database.
     */
    void addFriend(GoodFriend friend) {
        if (friend.getGid() == 500) {
            friends.put(friend.getUid(), friend);
        }
        GoodFriendDao.save(friend);
    }

    SparseArray<GoodFriend> getFriends() {
        return friends;
    }

    public GoodFriend getFriend(int uid) {
        return friends.get(uid);
    }
}

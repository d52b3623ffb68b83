/*
 * Holds a user list parsed from a JSON reply and merges it into the app's user caches. create
 * turns the reply into this object with Gson. The two update methods save or refresh each user:
 * one merges into CommonDataManager and posts an index on EventBus, the other merges into the
 * friend-list cache and also syncs top, chat and good-friend state. getData and getSize treat a
 * missing list as empty.
 */
package com.zallarix.ccplayer.socket.protocol;

import android.util.SparseArray;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.database.UserTable;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.session.events.IntHolder;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPosInfo;
import com.zallarix.ccplayer.socket.protocol.chat.friend.FriendListProtocol;
import com.zallarix.util.AppLogger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendData implements Serializable {
    private static final long serialVersionUID = 6352074248277572300L;

    @SerializedName("list")
    private List<User> mUsers;

    public static FriendData create(String content) {
        // Gson maps the "list" key to mUsers, so a bare array reply such as [{...}] becomes
        // {list:[{...}]}. An object reply is parsed as it is. A null content throws here.
        if (content.startsWith("[")) {
            content = "{list:" + content + "}";
        }

        Gson gson = new Gson();
        return gson.fromJson(content, FriendData.class);
    }

    public void updateLocalDataWhenCheckUserExist(int index) {
        if (mUsers == null || mUsers.size() == 0) {
            return;
        }
        final int size = mUsers.size();
        for (int i = 0; i < size; i++) {
            User objFriend = mUsers.get(i);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("好友详情", "user = " + objFriend);
            }
            // A user already in the cache is updated in place from the socket copy, so other
            // holders of that object see the change. Unknown users are stored as received.
            final User user = CommonDataManager.getInstance().getUser(objFriend.getUid());
            if (user == null) {
                CommonDataManager.getInstance().saveUser(objFriend);
            } else {
                user.cloneFromSocket(objFriend);
            }
        }
        // Posted once after all users are merged, and only when the list is non-empty, because the
        // early return skips it.
        org.greenrobot.eventbus.EventBus.getDefault().post(IntHolder.of(index));

    }

    public void updateLocalData() {
        if (mUsers == null || mUsers.size() == 0) {
            return;
        }
        final SparseArray<User> listData = FriendListProtocol.getInstance().getUsers();
        final SparseArray<User> dbData = UserTable.getAllUsers();
        final SparseArray<GoodFriend> goodFriends = FriendListProtocol.getInstance().getGoodFriends();

        for (int i = 0; i < mUsers.size(); i++) {
            final User friend = mUsers.get(i);
            final int uid = friend.getUid();
            // uid 10001 and users flagged as deleted are skipped, so they get no list entry and no
            // good-friend update.
            if (uid == 10001 || friend.isDelete()) {
                continue;
            }

            // The lookup order is the friend-list cache, then the database snapshot (copied into
            // the list cache when found), then a new empty User. In each case the list cache ends
            // up holding the object that is then filled from the socket data.
            User user = listData.get(uid);
            if (user == null) {
                user = dbData.get(uid);
                if (user != null) {
                    listData.put(uid, user);
                }
            }
            if (user == null) {
                user = new User();
                listData.put(uid, user);
            }

            user.cloneFromSocket(friend);

            Account account = AppContext.getInstance().getAccount();
            // The whisper info is applied after cloneFromSocket, so its top and disturb values
            // take precedence over any values the clone copied.
            final WhisperPosInfo info = account.getUnReadMsgCount(user.getUid());
            if (info != null) {
                user.setTop(info.top);
                user.setChat(info.disturb);
            }

            GoodFriend goodFriend = goodFriends.get(uid);

            // A system user without a good-friend entry gets one created with gid 500. Existing
            // entries are re-initialised from the refreshed user.
            if (goodFriend == null && user.isSystemUser()) {
                goodFriend = new GoodFriend(user);
                goodFriend.setGid(500);
                goodFriends.put(uid, goodFriend);
            }
            if (goodFriend != null) {
                goodFriend.initGoodFriend(user);
            }

            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "用户详情 uid ：" + user.getUid() + " name : " +
                        user.getUserName() + " top : " + user.getTop() + " nick = " + user.getNickname() + " " +
                        "displayName = " + user.getUserName());
            }
        }
    }

    public ArrayList<ISearchItemModel> getData() {
        ArrayList<ISearchItemModel> result = new ArrayList<>();

        if (mUsers != null) {
            // The elements go into a new list typed as ISearchItemModel, so callers who change the
            // result do not touch mUsers.
            result.addAll(mUsers);
        }

        return result;
    }

    public int getSize() {
        return mUsers == null ? 0 : mUsers.size();
    }

}

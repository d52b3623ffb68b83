package com.zallarix.ccplayer.servicemodules.fans.models;

import android.content.Context;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.database.UserTable;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.events.IntTriple;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps one FansList that FansListCallback fills. loadFans sends that list's orderKey as the page
 * cursor, and toggleFollow picks a follow or unfollow request from the user's current relation.
 * Each request's callback then updates the local caches. updateLocalRelation syncs the relation
 * into CommonDataManager and UserTable, removes the contact and posts an IntTriple carrying an
 * unread-count value. addFanToTop moves a followed user to the head of the loaded list.
 */
public class FansRepositoryImpl implements FansRepository {
    /**
     * Package-private so callbacks in this package can clear and fill the list directly.
     */
    FansList list = new FansList();

    @Override
    public void loadFans(Object tag,int loadType,int uid, int followType,FansLoadListener listener) {
        // A refresh sends "" as the cursor to start from the first page; any other load type
        // continues from the stored orderKey.
        ApiRequests.getFansList(tag,uid,followType,
               BaseXListViewActivity.isTypeRefresh(loadType)?"":list.getOrderKey(),
                new FansListCallback(this,listener,loadType));
    }

    @Override
    public void toggleFollow(Context context,User user, FollowListener listener) {
        // Returns without calling the listener when the user is null or requireLogin returns true.
        if (user == null || LoginControlActivity.requireLogin(context))
            return;
        if (user.isFollowed()) {
            unfollow(context,user,listener);
        }else {
            follow(context,user,listener);
        }

    }

    /**
     * 加关注
     * @param context
     * @param user
     * @param  listener
     */
    public void follow(Object context,User user,FollowListener listener) {
        ApiRequests.addFriend(context, user.getUid(),
                new FollowCallback(this,listener, user));
    }

    /**
     * 取消关注
     * @param context
     * @param user
     * @param listener
     */
    private void unfollow(Object context,User user, FollowListener listener) {
        // The unfollow request goes through ApiRequests.requestAddFriend, and its UnfollowCallback
        // updates local state.
        ApiRequests.requestAddFriend(context, user.getUid(),
                new UnfollowCallback(this,listener, user));
    }

    /**
     * 更新本地关系状态
     * @param user
     */
    final void updateLocalRelation(User user) {
        // Updates the cached copy's relation and its table row when the user is already cached,
        // otherwise saves the user.
        User localUser = CommonDataManager.getInstance().getUser(user.getUid());
        if(localUser != null) {
            localUser.setRelation(user.getRelation());
            UserTable.updateRelation(localUser.getUid(), localUser.getRelation());
        }else {
            CommonDataManager.getInstance().saveUser(user);
        }

        CommonDataManager.getInstance().removeContact(user.getUid());
        // The contact state is set to 2 for this uid right after the contact is removed.
        CommonDataManager.getInstance().updateContactState(user.getUid(), 2);
        int unreadCount = AppContext.getInstance().getAccount().getUnreadMsgCountFromSessions();
        WhisperPos pos = AppContext.getInstance().getAccount().getWhisperPosAfterCheck(user.getUid());
        // The value posted is the total unread count minus this user's session unread, e.g. 10
        // total and 3 in the session gives 7; it stays 0 when there is no session position.
        int mShouldSubUnread = 0;
        if(pos != null){
            mShouldSubUnread = unreadCount - pos.getUnread();
        }
        EventBus.getDefault().post(IntTriple.of(user.getUid(), mShouldSubUnread, 0));
    }

    @Override
    public boolean isEmpty() {
        return list.getUsers().isEmpty();
    }

    public boolean containsUser(User user) {
        return list.getUsers().contains(user);
    }

    @Override
    public void addFanToTop(User user){
        List<User> mUsers = list.getUsers();
        // Only followed users are placed at the top; for an unfollowed user the list is unchanged.
        if(user.isFollowed()){
            // The existing entry is removed first so the user does not appear twice; contains and
            // remove rely on User.equals.
            if(containsUser(user)){
                mUsers.remove(user);
            }
            mUsers.add(0,user);
        }
    }
}

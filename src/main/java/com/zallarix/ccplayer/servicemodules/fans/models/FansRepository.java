/*
 * Contract for loading a user's fans or follows page by page and toggling follow state. Loads
 * report cached data, network data or an error through FansLoadListener. toggleFollow reports
 * through FollowListener. isEmpty and addFanToTop act on the list that the loads fill.
 */
package com.zallarix.ccplayer.servicemodules.fans.models;

import android.content.Context;

import com.zallarix.ccplayer.servicemodules.login.models.User;

public interface FansRepository {

    public interface FollowListener {
        void onSuccess(User result);

        void onFail(int code,String desc);

    }

    public interface FansLoadListener {
        void onLoaded(FansList list,boolean loadMore);

        void onCacheLoaded(FansList list);

        void onError(int code,String desc);

    }

    public void loadFans(Object tag,int loadType,int uid,int followType,FansLoadListener listener);

    public boolean isEmpty();

    void addFanToTop(User user);

    void toggleFollow(Context context,User user, FollowListener listener);
}

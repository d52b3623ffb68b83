/*
 * Holds the games list for the all-communities and recommended-communities views and keeps it in
 * step with follow and info changes. getData fetches one page by type: cached data replaces the
 * list only on initial loads, refresh replaces it, and other load types append. The same list
 * object is passed to callbacks and returned by getLocalData, so all in-place edits show up in
 * what callers hold.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 全部社区、推荐社区数据model
 */

public class CommunityListModel {

    /**
     * Public and mutated in place; callers of getLocalData and the callbacks share this instance.
     */
    public ArrayList<Game> mCommunities;

    public CommunityListModel(){
        mCommunities = new ArrayList<>();
    }

    public void getData(Object tag, final int loadType, final int communityType, final DataCallbacks.Listener<ArrayList<Game>> callBack) {
        ApiRequests.getCommunityInfoByType(tag, loadType, communityType, new JsonCallback<LzyResponse<CommunityInfo>>() {

            @Override
            public void onFailure(LzyResponse<CommunityInfo> response, Call call, Response okResponse) {
                callBack.onGetDataFail(ApiRequests.getResponseDesc(response), ApiRequests.getResponseCode(response));
            }

            @Override
            public void onCacheSuccess(LzyResponse<CommunityInfo> response, Call call) {
                // Cache applies only to initial loads and replaces the whole list.
                if (BaseXListViewActivity.isTypeInit(loadType)) {
                    mCommunities.clear();
                    mCommunities.addAll(response.getData().getCommunities());
                    callBack.onGetCacheSuccess(mCommunities);
                }
            }

            @Override
            public void onSuccess(LzyResponse<CommunityInfo> communityItemResponse, Call call, Response response) {
                // Only refresh clears; initial and load-more loads append to the existing list.
                if (BaseXListViewActivity.isTypeRefresh(loadType)) {
                    mCommunities.clear();
                }
                ArrayList<Game> gamesLists = communityItemResponse.getData().getCommunities();
                mCommunities.addAll(gamesLists);
                // The flag is true when this page had items. For example, a load-more returning 0
                // games passes false while the list keeps its earlier items.
                callBack.onGetDataSuccess(mCommunities, !gamesLists.isEmpty());
            }
        });
    }

    public void addGame(Game data) {
        // Duplicate check relies on Game.equals.
        if(!mCommunities.contains(data)) {
            mCommunities.add(data);
        }
    }

    public void update(Game data) {
        for (int i = 0; i < mCommunities.size(); i++) {
            // Copies the follow flag to every entry with a matching id; the loop does not stop at
            // the first match.
            if (mCommunities.get(i).getGId() == data.getGId()) {
                mCommunities.get(i).setHasFollow(data.getHasFollow());
            }
        }
    }

    public void removeGame(Game data) {
        mCommunities.remove(data);
    }

    public ArrayList<Game> getLocalData() {
        return mCommunities;
    }

    /**
     * Stops at the first entry with a matching id and copies name and intro. The PicUrl is rebuilt
     * only when the icon string changed.
     */
    public void updateGameInfo(Game game) {
        for (int i = 0; i < mCommunities.size(); i++) {
            Game old = mCommunities.get(i);
            if (old.getGId() == game.getGId()) {
                old.setGName(game.getGName());
                old.setGIntro(game.getGIntro());
                if (!old.getGIcon().equals(game.getGIcon())) {
                    old.setGIcon(game.getGIcon());
                    old.setPicUrl(new PicUrl(old.getGIcon()));
                }
                break;
            }

        }
    }
}

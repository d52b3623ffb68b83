/*
 * Presenter for a paged list of games, keyed by an id read from the creation bundle. getHotSpace
 * fetches through CommunityListModel and forwards both cached and fresh lists to the view. Follow
 * changes and game updates are applied to the model's local list, which is then pushed to the view
 * whole. When the id marks the user's own list (id 1), an empty initial result is posted on the
 * default EventBus, and follow toggles add or remove games instead of updating them in place.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBNoFollowGame;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IBasePresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.CommunityListModel;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.ICommunityListView;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommunityListPresenterImpl implements IHotSpacePresenter {
    /**
     * Stays 0 when no bundle is given, so isMine is then false.
     */
    protected int mId;

    public ICommunityListView<ArrayList<Game>> mView;
    protected CommunityListModel mModel;
    /**
     * True from the start of getHotSpace until the network result or a failure arrives. The cache
     * callback leaves it set, so getHotSpaceIfEmpty will not start another request while the first
     * is still waiting.
     */
    public boolean isRequesting = false;

    public CommunityListPresenterImpl(ICommunityListView<ArrayList<Game>> iHotSpaceView, CommunityListModel iNewSpaceModel, Bundle bundle){
        this.mView = iHotSpaceView;
        this.mModel = iNewSpaceModel;
        if (bundle != null) {
            mId = bundle.getInt("id");
        }
    }

    @Override
    public void doLoadData(IBasePresenter.LoadDataType type, Map<String, String> params) {

    }
    @Override
    public void getHotSpace(Object tag, int loadType) {
        isRequesting = true;
        mModel.getData(tag, loadType, mId, new DataCallbacks.Listener<ArrayList<Game>>(){

            @Override
            public void onGetCacheSuccess(ArrayList<Game> hotSpace) {
                // Cached data is always reported with hasMore false.
                mView.onGetDataSuccess(hotSpace, false);
            }

            @Override
            public void onGetDataSuccess(ArrayList<Game> hotSpace, boolean hasMore) {
                isRequesting = false;
                mView.onGetDataSuccess(hotSpace, hasMore);
                // the user's own list came back empty on the initial load
                if(isMine() && BaseXListViewActivity.isTypeInit(loadType) && hotSpace.isEmpty()) {
                    EventBus.getDefault().post(new EBNoFollowGame());
                }
            }

            @Override
            public void onGetDataFail(String msg, int code) {
                isRequesting = false;
                mView.onGetDataFail(msg, null, false);
            }
        });
    }

    @Override
    public void getHotSpaceIfEmpty(Object tag) {
        if(!isRequesting && mModel.getLocalData().isEmpty()){
            // load type 1: initial load
            getHotSpace(tag, 1);
        }
    }

    @Override
    public void handleFollow(Game game){
        if(isMine()){
            if(game.isFollowed()) {
                mModel.addGame(game);
            }else{
                mModel.removeGame(game);
            }
        }else {
            mModel.update(game);
        }
        // The view receives the whole local list again, not just the changed game.
        mView.onGetDataSuccess(mModel.getLocalData(), false);
    }

    @Override
    public void updateGame(Game game){
        mModel.updateGameInfo(game);
        mView.onGetDataSuccess(mModel.getLocalData(), false);
    }

    @Override
    public boolean isMine(){
        return mId == 1;
    }
}

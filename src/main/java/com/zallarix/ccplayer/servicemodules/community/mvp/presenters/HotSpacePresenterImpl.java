/*
 * Presenter for a hot-space game list whose id is given straight to the constructor. getHotSpace
 * loads a HotSpace through HotSpaceModel and passes cached and fresh results to the view. It
 * clears isRequesting only on the network result or a failure. getHotSpaceIfEmpty starts an
 * initial load only when nothing is pending and the local game list is empty. Follow changes touch
 * the model only for id 2, which is also the id isMine reports.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IBasePresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.HotSpace;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.HotSpaceModel;

import java.util.Map;

public class HotSpacePresenterImpl implements IHotSpacePresenter {
    private int mId;

    IFollowGame.IFollowGameView<HotSpace, IHotSpacePresenter> mView;
    private HotSpaceModel mModel;
    boolean isRequesting = false;

    public HotSpacePresenterImpl(IFollowGame.IFollowGameView<HotSpace,IHotSpacePresenter> iHotSpaceView, HotSpaceModel iNewSpaceModel, int id){
        this.mView = iHotSpaceView;
        this.mModel = iNewSpaceModel;
        this.mId = id;
    }

    @Override
    public void doLoadData(IBasePresenter.LoadDataType type, Map<String, String> params) {

    }
    @Override
    public void getHotSpace(Object tag, int loadType) {
        isRequesting = true;
        mModel.getHotSpace(tag, loadType, mId, new DataCallbacks.Listener<HotSpace>(){

            @Override
            public void onGetCacheSuccess(HotSpace hotSpace) {
                // The cache result leaves isRequesting set and reports hasMore as false.
                mView.onGetDataSuccess(hotSpace, false);
            }

            @Override
            public void onGetDataSuccess(HotSpace hotSpace, boolean hasMore) {
                isRequesting = false;
                mView.onGetDataSuccess(hotSpace, hasMore);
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
        if(!isRequesting && mModel.getLocalData().getGames().isEmpty()){
            // load type 1: initial load
            getHotSpace(tag, 1);
        }
    }

    @Override
    public void handleFollow(Game game){
        // For any other id the call does nothing, and the view is not refreshed.
        if(mId == 2){
            if(game.isFollowed()) {
                mModel.addGame(game);
            }else{
                mModel.removeGame(game);
            }
            // The whole local HotSpace is pushed to the view again, with hasMore false, after the
            // add or remove.
            mView.onGetDataSuccess(mModel.getLocalData(), false);
        }
    }

    @Override
    public void updateGame(Game game){
    }

    @Override
    public boolean isMine(){
        return mId == 2;
    }
}

/*
 * Presenter that forwards community-list requests to the model and relays the results to a
 * follow-game view. Each success is tagged with the load type of the request that produced it.
 * Cached data reaches the view only on an initial load, so refreshes and page loads wait for
 * network data. doLoadData has an empty body.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityList;
import com.zallarix.ccplayer.servicemodules.community.mvp.IBasePresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.SelectCommunityListModel;

import java.util.Map;

/**
 * <p/>
 * description 选择圈子presenter
 */
public class SelectCommunityPresenter implements ISelectCommunityPresenter {
    private SelectCommunityListModel mModel;

    IFollowGame.IFollowGameView<CommunityList, ISelectCommunityPresenter> mView;

    public SelectCommunityPresenter(IFollowGame.IFollowGameView<CommunityList, ISelectCommunityPresenter> view, SelectCommunityListModel model) {
        mView = view;
        mModel = model;
    }

    @Override
    public void getCommunityList(Object requestTag, final int loadType) {
        mModel.getCommunityList(requestTag, loadType, new DataCallbacks.Listener<CommunityList>() {
            @Override
            public void onGetCacheSuccess(CommunityList communityList) {
                // Cache results for non-initial load types are discarded, so they never overwrite
                // a list already on screen.
                if (BaseXListViewActivity.isTypeInit(loadType)) {
                    mView.onGetDataSuccess(communityList, false, loadType);
                }
            }

            @Override
            public void onGetDataSuccess(CommunityList list, boolean hasNext) {
                mView.onGetDataSuccess(list, hasNext, loadType);
            }

            @Override
            public void onGetDataFail(String msg, int errorCode) {
                // Only the message reaches the view; the int code is dropped and the view gets
                // null and false for its other arguments.
                mView.onGetDataFail(msg, null, false);
            }
        });
    }

    @Override
    public void doLoadData(IBasePresenter.LoadDataType loadDataType, Map<String, String> extras) {

    }
}

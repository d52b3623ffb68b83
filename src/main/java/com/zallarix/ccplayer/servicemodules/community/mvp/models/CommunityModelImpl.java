/*
 * Model for one community page, which fetches a Community through ApiRequests and pushes the
 * result to the view it was built with. Cached and network successes both replace the held
 * Community and notify the view with isCache false. Failures send the response description, or an
 * empty string when there is no response, together with the previously held Community. getGame
 * reads the game from the most recent Community.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.ICommunity;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IManagerPresenter;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 社区Model
 */

public class CommunityModelImpl implements ICommunity.ICommunityModel {

    /**
     * Starts non-null, so getGame can be called before any response arrives.
     */
    Community mCommunity = new Community();
    /**
     * Each callback checks for null before notifying it.
     */
    ICommunity.ICommunityView<Community, IManagerPresenter> mView;

    public CommunityModelImpl(ICommunity.ICommunityView<Community, IManagerPresenter> view) {
        mView = view;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getCommunity(Object tag, int refreshCount, int queryId, int pageIndex) {
        // The parameters are passed positionally in a different order (queryId, then refreshCount,
        // then pageIndex) alongside fixed arguments.
        ApiRequests.getCommunityList(tag, queryId, refreshCount, 0L, 20, pageIndex, 1,null, new JsonCallback<LzyResponse<Community>>() {

            @Override
            public void onCacheSuccess(LzyResponse<Community> communityItemResponse, Call call) {
                mCommunity= communityItemResponse.getData();
                if (mView != null) {
                    mView.onGetDataSuccess(mCommunity, false);
                }
            }

            @Override
            public void onFailure(LzyResponse<Community> communityItemResponse, Call call, Response response) {
                if (mView != null) {
                    // Sends the Community held from the last success, or the initial empty one,
                    // with the failure description.
                    mView.onGetDataFail(communityItemResponse!=null?communityItemResponse.getDesc():"",mCommunity, false);
                }
            }

            @Override
            public void onSuccess(LzyResponse<Community> communityItemResponse, Call call, Response response) {
                mCommunity= communityItemResponse.getData();
                if (mView != null) {
                    mView.onGetDataSuccess(mCommunity, false);
                }
            }
        });
    }


    @Override
    public Game getGame() {
        return mCommunity.getGame();
    }
}

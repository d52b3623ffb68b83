/*
 * Loads community home data (games, banners and categories) through ApiRequests into one reused
 * CommunityInfo and reports it through ICallBack. Cached responses are applied only on initial
 * loads, while network success always replaces the lists. Failures pass the response's description
 * and code from ApiRequests.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 社区Model
 */

public class CommunityHomeModelImpl implements ICommunityHomeModel {

    /**
     * Reused for every request and handed to the callback by reference, so a later response
     * changes the lists a caller already holds.
     */
    CommunityInfo mData = new CommunityInfo();

    @Override
    public void getData(Object tag, final int loadType, final ICallBack callBack) {
        ApiRequests.getCommunityInfo(tag, loadType, new JsonCallback<LzyResponse<CommunityInfo>>() {

            @Override
            public void onFailure(LzyResponse<CommunityInfo> response, Call call, Response okResponse) {
                // Description and code are both read from ApiRequests helpers, which receive the
                // possibly failed response.
                callBack.onFail(ApiRequests.getResponseDesc(response), ApiRequests.getResponseCode(response));
            }

            @Override
            public void onCacheSuccess(LzyResponse<CommunityInfo> communityItemResponse, Call call) {
                // Cached data is ignored for refresh and load-more, so cache never overwrites
                // pages already shown.
                if (BaseXListViewActivity.isTypeInit(loadType)) {
                    // All three lists are cleared before the cached lists are appended.
                    mData.getCategories().clear();
                    mData.getBanners().clear();
                    mData.getCommunities().clear();
                    mData.addGames(communityItemResponse.getData().getCommunities());
                    mData.addBanners(communityItemResponse.getData().getBanners());
                    mData.addCategories(communityItemResponse.getData().getCategories());
                    callBack.onCacheSuccess(mData);
                }
            }

            @Override
            public void onSuccess(LzyResponse<CommunityInfo> communityItemResponse, Call call, Response response) {
                // No loadType check here: every network success replaces all three lists, so a
                // load-more behaves like a refresh.
                mData.getCategories().clear();
                mData.getBanners().clear();
                mData.getCommunities().clear();
                mData.addGames(communityItemResponse.getData().getCommunities());
                mData.addBanners(communityItemResponse.getData().getBanners());
                mData.addCategories(communityItemResponse.getData().getCategories());
                // The second argument is always false for network results.
                callBack.onSuccess(mData,false);
            }
        });
    }
}

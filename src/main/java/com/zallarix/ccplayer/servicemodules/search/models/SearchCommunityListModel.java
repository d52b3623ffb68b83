/*
 * Loads community search results for the current key into the mCommunities list inherited from
 * CommunityListModel. It reports them through DataCallbacks. The load type decides whether cached
 * data is shown and whether the list is cleared before new results are added.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.CommunityInfo;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.CommunityListModel;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.Call;

public class SearchCommunityListModel extends CommunityListModel {

    private String mSearchKey;

    /**
     * The tag and page arguments are not used. The request always passes 2 and the stored key, so
     * updateSearchKey must be called before getData.
     */
    @Override
    public void getData(Object tag, final int loadType, int page, final DataCallbacks.Listener<ArrayList<Game>> listener) {
        ApiRequests.buildCommunitySearchRequest(this, 2, mSearchKey)
                .execute(new JsonCallback<LzyResponse<CommunityInfo>>() {

                    @Override
                    public void onFailure(LzyResponse<CommunityInfo> response, Call call, Response rawResponse) {
                        listener.onGetDataFail(
                                ApiRequests.getResponseDesc((SimpleResponse) response),
                                ApiRequests.getResponseCode(response));
                    }

                    @Override
                    public void onCacheSuccess(LzyResponse<CommunityInfo> response, Call call) {
                        // Cached data is applied only on an initial load, and it replaces the
                        // whole list.
                        if (BaseXListViewActivity.isTypeInit(loadType)) {
                            mCommunities.clear();
                            mCommunities.addAll(response.getData().getCommunities());
                            listener.onGetCacheSuccess(mCommunities);
                        }
                    }

                    @Override
                    public void onSuccess(LzyResponse<CommunityInfo> response, Call call, Response rawResponse) {
                        // A refresh clears the list first. Other load types append, so loading
                        // more adds to the existing results.
                        if (BaseXListViewActivity.isTypeRefresh(loadType)) {
                            mCommunities.clear();
                        }
                        ArrayList<Game> communities = response.getData().getCommunities();
                        mCommunities.addAll(communities);
                        // The second argument is true when this response returned any communities.
                        // For example, an empty page passes false, which tells the listener there
                        // is nothing more to load.
                        listener.onGetDataSuccess(mCommunities, !communities.isEmpty());
                    }
                });
    }

    public void updateSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }
}

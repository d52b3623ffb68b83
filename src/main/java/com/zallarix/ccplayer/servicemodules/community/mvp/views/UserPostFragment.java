/*
 * Lists the posts of one user by reusing RecommendFragment's list handling. The uid travels in the
 * argument bundle built by createFragment and is read back by getIntentData. getData asks
 * ApiRequests.getHisRecommend for pages of 20 from the given cursor. Before the result goes to
 * handleGetDataSuccess, the result's user is copied onto each Recommend. Cached results are used
 * only for initial loads. The list's pull mode depends on the host activity, and the list also
 * serves as the scrollable view for a header pager.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.MyPostActivity;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.recommend.model.RecommendResult;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 此页面功能:
 * <p/>
 * 1,连接到发现页面(RecommendFragment)
 * 2,默认无刷新功能
 */
public class UserPostFragment extends RecommendFragment implements HeaderPageContracts.ScrollContainer{

    /**
     * Filled by getIntentData. It is 0 if the bundle has no "uid" entry, because Bundle.getInt
     * returns 0 for a missing key.
     */
    private int mUid ;

    public static UserPostFragment createFragment(int uid) {
        UserPostFragment fragment = new UserPostFragment();
        Bundle bundle = new Bundle();
        // The "uid" key must match the one read in getIntentData.
        bundle.putInt("uid" , uid);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void bindData() {
        super.bindData();
        if(getActivity() instanceof MyPostActivity) {
            // Inside MyPostActivity the list can refresh from the top and load more from the
            // bottom. Everywhere else it can only load more from the end.
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        mUid = bundle.getInt("uid");

    }
    @Override
    public void getData(final int loadType, String cursor) {
        // loadType and cursor are passed through unchanged, and 20 is the page size requested.
        ApiRequests.getHisRecommend(this, loadType, mUid, cursor, 20,new JsonCallback<LzyResponse<RecommendResult>>() {
                    @Override
                    public void onFailure(LzyResponse<RecommendResult> lzyResponse, Call call, Response response) {
                        handleGetDataFail();
                    }


                    @Override
                    public void onCacheSuccess(LzyResponse<RecommendResult> lzyResponse, Call call) {
                        super.onCacheSuccess(lzyResponse, call);
                        // Cached data is applied only for an initial load. Refresh and load-more
                        // loads ignore the cache and wait for the network result.
                        if (BaseXListViewActivity.isTypeInit(loadType)) {
                            // The result has one user for the whole list, so that user is set on
                            // every item before it is shown.
                            for (Recommend recommend : lzyResponse.getData().getRecommendList()) {
                                recommend.setUserInfo(lzyResponse.getData().getUser());
                            }
                            // true marks this data as coming from cache. The network path below
                            // passes false.
                            handleGetDataSuccess(loadType, lzyResponse.getData(), true);
                        }
                    }

                    @Override
                    public void onSuccess(LzyResponse<RecommendResult>  lzyResponse, Call call, Response response) {
                        for (Recommend recommend : lzyResponse.getData().getRecommendList()) {
                            recommend.setUserInfo(lzyResponse.getData().getUser());
                        }
                        handleGetDataSuccess(loadType, lzyResponse.getData(), false);
                    }

        });
    }

    @Override
    public View getScrollableView() {
        // Gives the header pager the list as the view whose scroll it tracks.
        return getListView();
    }
}

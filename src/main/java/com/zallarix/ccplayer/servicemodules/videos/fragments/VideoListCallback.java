/*
 * Handles tag-video responses for VideoListFragment. Cached data replaces the list for an initial
 * request, and network data is passed on with the page. For a visible fragment on request type 1,
 * the categories are also posted on EventBus at most once every five seconds. A failure passes the
 * response description, or an empty string, to onLoadFailed.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.videos.category.CategoryHolder;
import com.zallarix.ccplayer.servicemodules.videos.models.TagVideos;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.JsonCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

class VideoListCallback extends JsonCallback<LzyResponse<TagVideos>> {
    final VideoListFragment fragment;
    final int requestType;
    final int page;

    VideoListCallback(VideoListFragment fragment, int requestType, int page) {
        this.fragment = fragment;
        this.requestType = requestType;
        this.page = page;
    }

    @Override
    public void onFailure(LzyResponse<TagVideos> lzyResponse, Call call, Response response) {
        showError(lzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<TagVideos> lzyResponse, Call call, Response response) {
        handleVideoList(lzyResponse, call, response);
    }

    @Override
    public void onCacheSuccess(LzyResponse<TagVideos> lzyResponse, Call call) {
        loadCachedData(lzyResponse, call);
    }

    public void showError(LzyResponse<TagVideos> lzyResponse, Call call, Response response) {
        String error = (lzyResponse != null) ? lzyResponse.getDesc() : "";
        fragment.onLoadFailed(error);
    }

    public void loadCachedData(LzyResponse<TagVideos> lzyResponse, Call call) {
        super.onCacheSuccess(lzyResponse, call);
        // Cached videos replace the list only when isTypeInit accepts requestType.
        if (BaseXListViewActivity.isTypeInit(requestType)) {
            fragment.setVideoList(lzyResponse.getData().getRecommendDatas());
        }
    }

    public void handleVideoList(LzyResponse<TagVideos> lzyResponse, Call call, Response response) {
        if (fragment.visibleToUser && requestType == 1) {
            // fragment.orderKey holds the time of the last post. For example, if the last post was
            // at 10,000 ms, a response at 14,000 ms (4,000 apart) posts nothing, while one at
            // 15,001 ms posts and stores 15,001.
            if (System.currentTimeMillis() - fragment.orderKey > 5 * 1000L) {
                fragment.orderKey = System.currentTimeMillis();
                EventBus.getDefault().post(new CategoryHolder(lzyResponse.getData().getCategories()));
            }
        }
        // The page's videos are always passed on, whether or not categories were posted.
        fragment.onDataLoaded(page, lzyResponse.getData().getRecommendDatas());
    }
}

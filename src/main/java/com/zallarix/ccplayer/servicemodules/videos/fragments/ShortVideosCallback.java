/*
 * Loads three-layer video data for ShortVideosFragment and flattens it into one VideoItemData
 * list. Cached data first marks the fragment complete, then replaces its list for an initial
 * request. Network data goes to onDataLoaded with the page and a has-more flag. A failure passes
 * the response description, or an empty string, to onLoadFailed.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThirdLayerVideoList;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThreeLayersVideoData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.JsonCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

class ShortVideosCallback extends JsonCallback<LzyResponse<ThreeLayersVideoData>> {
    /**
     * The same value is given to isTypeInit for cached data and to onDataLoaded as the page
     * number.
     */
    final int page;
    final ShortVideosFragment fragment;

    ShortVideosCallback(ShortVideosFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFailure(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call, Response response) {
        showError(lzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call, Response response) {
        handleVideoList2(lzyResponse, call, response);
    }

    @Override
    public void onCacheSuccess(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call) {
        loadCachedData(lzyResponse, call);
    }

    public void showError(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call, Response response) {
        String error = (lzyResponse != null) ? lzyResponse.getDesc() : "";
        fragment.onLoadFailed(error);
    }


    public void loadCachedData(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call) {
        super.onCacheSuccess(lzyResponse, call);
        // complete() runs for every cached response, before the initial-request check.
        fragment.complete();
        // isTypeInit is given the page value here. Only when it accepts that value is the cached
        // data flattened and set on the fragment.
        if (BaseXListViewActivity.isTypeInit(page)) {
            ThreeLayersVideoData data = lzyResponse.getData();
            data.handleVideoList();
            ArrayList<ThirdLayerVideoList> videoList = data.getThirdLayerVideoList();
            ArrayList<VideoItemData> result = new ArrayList<>();
            // Items are appended group by group, keeping each group's order. For example, groups
            // of 3 and 2 give 5 items.
            for (ThirdLayerVideoList item : videoList) {
                result.addAll(item.getVideoItemList());
            }
            fragment.setVideoList(result);
        }
    }

    public void handleVideoList2(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call,
            Response response) {
        ThreeLayersVideoData data = lzyResponse.getData();
        data.handleVideoList();
        ArrayList<ThirdLayerVideoList> videoList = data.getThirdLayerVideoList();
        ArrayList<VideoItemData> result = new ArrayList<>();
        for (ThirdLayerVideoList item : videoList) {
            result.addAll(item.getVideoItemList());
        }
        // hasMore is true whenever any item came back. No groups, or groups that hold no items,
        // give an empty list and false.
        fragment.onDataLoaded(page, result, result.size() > 0);
    }
}

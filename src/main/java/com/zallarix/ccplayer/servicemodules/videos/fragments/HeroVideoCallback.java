/*
 * Receives the home-page response for a hero video list and drives HeroVideoListFragment from it.
 * The base JsonCallback calls the overridden hooks, and each hook only forwards to a public method
 * that holds the work. A converted response has handleData run on its HomePageData. A cached
 * response replaces the fragment's videos, but only for an initial request type. A network result
 * is turned into VideoItemData and passed with the page number to handleResult, and a failure
 * reaches the fragment as a description text.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.home.models.HomePageData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

class HeroVideoCallback extends JsonCallback<LzyResponse<HomePageData>> {
    final HeroVideoListFragment heroFragment;
    /**
     * isTypeInit checks this to decide whether cached data may replace the list. The page is
     * passed unchanged to handleResult, so the fragment knows which page arrived.
     */
    final int requestType;
    final int page;

    HeroVideoCallback(HeroVideoListFragment fragment, int requestType, int page) {
        this.heroFragment = fragment;
        this.requestType = requestType;
        this.page = page;
    }

    @Override
    public void onFailure(LzyResponse<HomePageData> lzyResponse, Call call, Response response) {
        showError(lzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<HomePageData> lzyResponse, Call call, Response response) {
        updateVideoList(lzyResponse, call, response);
    }

    @Override
    public void convertSuccessAfter(LzyResponse<HomePageData> lzyResponse, Call call, Response response,
            boolean parseException) {
        processConvertedResponse(lzyResponse, call, response, parseException);
    }

    @Override
    public void onCacheSuccess(LzyResponse<HomePageData> lzyResponse, Call call) {
        loadCachedData(lzyResponse, call);
    }

    public void showError(LzyResponse<HomePageData> lzyResponse, Call call, Response response) {
        // A null response gives an empty message instead of a NullPointerException, so the
        // fragment is still told about the failure.
        String error = (lzyResponse != null) ? lzyResponse.getDesc() : "";
        heroFragment.showError(error);
    }

    public void loadCachedData(LzyResponse<HomePageData> lzyResponse, Call call) {
        // The base hook runs first. This method expects the cached response and its data to be
        // non-null.
        super.onCacheSuccess(lzyResponse, call);
        // Cached recommendations replace the fragment's videos only when isTypeInit accepts
        // requestType. Any other request type keeps what is already shown.
        if (BaseXListViewActivity.isTypeInit(requestType)) {
            List<VideoItemData> videoItemDataList = VideoItemData
                    .RecommendDataToVideoItemData(lzyResponse.getData().getRecommendDatas());
            heroFragment.replaceVideos(videoItemDataList);
        }
    }

    public void processConvertedResponse(LzyResponse<HomePageData> lzyResponse, Call call, Response response,
            boolean parseException) {
        // The base hook runs before handleData, which prepares the parsed HomePageData in place.
        // The response and its data are expected to be non-null.
        super.convertSuccessAfter(lzyResponse, call, response, parseException);
        HomePageData data = lzyResponse.getData();
        data.handleData();
    }

    public void updateVideoList(LzyResponse<HomePageData> lzyResponse, Call call, Response response) {
        List<VideoItemData> videoItemDataList = VideoItemData
                .RecommendDataToVideoItemData(lzyResponse.getData().getRecommendDatas());
        // handleResult gets the page this callback was created with, not a page read from the
        // response.
        heroFragment.handleResult(page, videoItemDataList);
    }
}

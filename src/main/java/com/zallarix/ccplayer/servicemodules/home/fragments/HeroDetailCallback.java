/*
 * Delivers home-page feed replies to a HeroDetailListFragment for one page request, with each
 * framework callback forwarding to a public method. Conversion calls handleData on the parsed
 * HomePageData. A cached reply is shown as page 0 only when BaseXListViewActivity.isTypeInit
 * accepts the request type. A network success is passed on with the page given at construction,
 * and a failure calls onLoadFailed.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.home.models.HomePageData;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class HeroDetailCallback extends JsonCallback<LzyResponse<HomePageData>> {

    final HeroDetailListFragment fragment;
    /**
     * Request type; cached data is shown only when isTypeInit accepts it.
     */
    final int pageType;
    /**
     * Page index passed to onPageLoaded for a network success.
     */
    final int page;

    HeroDetailCallback(HeroDetailListFragment fragment, int type, int page) {
        this.fragment = fragment;
        this.pageType = type;
        this.page = page;
    }


    @Override
    public void convertSuccessAfter(LzyResponse<HomePageData> o, okhttp3.Call call, Response response, boolean isFromCache) {
        onConvertResponse(o, call, response, isFromCache);
    }

    @Override
    public void onCacheSuccess(LzyResponse<HomePageData> o, okhttp3.Call call) {
        onCacheResponse(o, call);
    }

    @Override
    public void onFailure(LzyResponse<HomePageData> o, okhttp3.Call call, Response response) {
        onFailureResponse(o, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<HomePageData> o, okhttp3.Call call, Response response) {
        onSuccessResponse(o, call, response);
    }



    public void onFailureResponse(LzyResponse<HomePageData> response, okhttp3.Call call, Response resp) {
        fragment.onLoadFailed();
    }

    public void onCacheResponse(LzyResponse<HomePageData> response, okhttp3.Call call) {
        super.onCacheSuccess(response, call);
        // Cached data always goes in as page 0, whatever the page field holds.
        if (BaseXListViewActivity.isTypeInit(pageType))
            fragment.onPageLoaded(0, response.getData());
    }

    public void onConvertResponse(LzyResponse<HomePageData> response, okhttp3.Call call, Response resp
            , boolean isFromCache) {
        super.convertSuccessAfter(response, call, resp, isFromCache);
        // The reply must carry data, since handleData is called on getData() directly.
        response.getData().handleData();
    }

    public void onSuccessResponse(LzyResponse<HomePageData> response, okhttp3.Call call, Response resp) {
        fragment.onPageLoaded(page, response.getData());

    }

}

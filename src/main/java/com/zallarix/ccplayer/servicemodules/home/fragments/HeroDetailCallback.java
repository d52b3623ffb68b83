package com.zallarix.ccplayer.servicemodules.home.fragments;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.home.models.HomePageData;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.al;

/**
 * Routes responses for HeroDetailListFragment pages to that fragment. The success result is
 * delivered with the stored page as its type.
 */
class HeroDetailCallback extends JsonCallback  {

    final HeroDetailListFragment fragment;
    final int pageType;
    final int page;

    HeroDetailCallback(HeroDetailListFragment fragment, int type, int page) {
        this.fragment = fragment;
        this.pageType = type;
        this.page = page;
    }


    @Override
    public void convertSuccessAfter(Object o, okhttp3.f call, al response, boolean isFromCache) {
        onConvertResponse((LzyResponse<HomePageData>) o, call, response, isFromCache);
    }

    @Override
    public void onCacheSuccess(Object o, okhttp3.f call) {
        onCacheResponse((LzyResponse<HomePageData>) o, call);
    }

    @Override
    public void onFailure(Object o, okhttp3.f call, al response) {
        onFailureResponse((LzyResponse<HomePageData>) o, call, response);
    }

    @Override
    public void onSuccess(Object o, okhttp3.f call, al response) {
        onSuccessResponse((LzyResponse<HomePageData>) o, call, response);
    }



    public void onFailureResponse(LzyResponse<HomePageData> response, okhttp3.f call, al resp) {
        fragment.onLoadFailed();
    }

    public void onCacheResponse(LzyResponse<HomePageData> response, okhttp3.f call) {
        super.onCacheSuccess(response, call);
        // Cached data is shown only for initial loads, and always as type 0, so it replaces the
        // list.
        if (BaseXListViewActivity.isTypeInit(pageType))
            fragment.onPageLoaded(0, response.getData());
    }

    public void onConvertResponse(LzyResponse<HomePageData> response, okhttp3.f call, al resp
            , boolean isFromCache) {
        super.convertSuccessAfter(response, call, resp, isFromCache);
        // Post-processing runs on the data before onSuccess delivers it.
        response.getData().handleData();
    }

    public void onSuccessResponse(LzyResponse<HomePageData> response, okhttp3.f call, al resp) {
        // page is passed as the load type, so page 0 replaces the list and other values append.
        fragment.onPageLoaded(page, response.getData());

    }

}

package com.zallarix.ccplayer.servicemodules.home.fragments;

import com.zallarix.ccplayer.servicemodules.home.models.HomePageData;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hands one page of the home feed to YouXinPageFragment. The page number is the load type there:
 * page 0 (first load or pull-down refresh) replaces the list, later pages append.
 */
class YouXiPageJsonCallback extends JsonCallback<LzyResponse<HomePageData>> {

    final YouXinPageFragment fragment;
    final int type;
    final int page;

    YouXiPageJsonCallback(YouXinPageFragment fragment, int type, int page) {
        this.fragment = fragment;
        this.type = type;
        this.page = page;
    }

    @Override
    public void convertSuccessAfter(LzyResponse<HomePageData> response, Call call, Response resp, boolean isFromCache) {
        super.convertSuccessAfter(response, call, resp, isFromCache);
        // Nulls are removed in the conversion step, so the page reaching onSuccess has no null
        // entries.
        if (response.getData() != null) {
            response.getData().handleData();
        }
    }

    @Override
    public void onSuccess(LzyResponse<HomePageData> response, Call call, Response resp) {
        // getData() may be null; onPageLoaded receives it as is.
        fragment.onPageLoaded(page, response.getData());
    }

    @Override
    public void onFailure(LzyResponse<HomePageData> response, Call call, Response resp) {
        // No page number is passed on failure, so the fragment cannot tell which page failed.
        fragment.onLoadFailed();
    }
}

package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.lzy.okcallback.LzyResponse;

/**
 * Cache hits and network successes both render the community, so the cached result may be shown
 * first and then replaced.
 */
class IntroCommunityCallback extends com.lzy.okcallback.b {

    final YXCircleIntroActivity activity;

    IntroCommunityCallback(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheSuccess(Object response, okhttp3.f call) {
        // The cast assumes the request was made for Community data.
        handleCacheSuccess((LzyResponse<Community>) response, call);
    }

    @Override
    public void onFailure(Object response, okhttp3.f call, okhttp3.al httpResponse) {
        handleFailure((LzyResponse<Community>) response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, okhttp3.f call, okhttp3.al httpResponse) {
        handleSuccess((LzyResponse<Community>) response, call, httpResponse);
    }

    public void handleCacheSuccess(LzyResponse<Community> objectLzyResponse, okhttp3.f call) {
        activity.showCommunity(objectLzyResponse.getData());
    }

    public void handleFailure(LzyResponse<Community> objectLzyResponse, okhttp3.f call, okhttp3.al httpResponse) {
        // Error text comes from the response description and is shown in the empty view.
        activity.showLoadError(objectLzyResponse.getDesc());
    }

    public void handleSuccess(LzyResponse<Community> communityLzyResponse, okhttp3.f call, okhttp3.al httpResponse) {
        activity.showCommunity(communityLzyResponse.getData());
    }

}

/*
 * Receives the reply to the circle request made by loadCircleInfo and passes it to the intro
 * activity. Cached and network data both go to showCommunity, and a failure passes the response
 * description to showLoadError. Each override only forwards to a public handle method that does
 * the work.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.lzy.okcallback.LzyResponse;

class IntroCommunityCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<Community>> {

    final YXCircleIntroActivity activity;

    IntroCommunityCallback(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheSuccess(LzyResponse<Community> response, okhttp3.Call call) {
        handleCacheSuccess(response, call);
    }

    @Override
    public void onFailure(LzyResponse<Community> response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleFailure(response, call, httpResponse);
    }

    @Override
    public void onSuccess(LzyResponse<Community> response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleSuccess(response, call, httpResponse);
    }

    public void handleCacheSuccess(LzyResponse<Community> objectLzyResponse, okhttp3.Call call) {
        // getData may be null, and showCommunity then does nothing.
        activity.showCommunity(objectLzyResponse.getData());
    }

    public void handleFailure(LzyResponse<Community> objectLzyResponse, okhttp3.Call call, okhttp3.Response httpResponse) {
        // The error path hides the join bar, and showCommunity never shows it again, so a later
        // cached or successful reply leaves it hidden.
        activity.showLoadError(objectLzyResponse.getDesc());
    }

    public void handleSuccess(LzyResponse<Community> communityLzyResponse, okhttp3.Call call, okhttp3.Response httpResponse) {
        activity.showCommunity(communityLzyResponse.getData());
    }

}

package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.lzy.okcallback.LzyResponse;

import okhttp3.al;
import okhttp3.f;

/**
 * Loads circle info; cached and network results both update the game section.
 */
class CircleInfoCallback extends com.lzy.okcallback.b<LzyResponse<Community>> {

    final YXCircleInfoActivity activity;

    CircleInfoCallback(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<Community> response, f call, al realResponse) {
        handleFailure(response, call, realResponse);
    }

    @Override
    public void onCacheSuccess(LzyResponse<Community> response, f call) {
        handleCacheSuccess(response, call);
    }

    @Override
    public void onSuccess(LzyResponse<Community> response, f call, al realResponse) {
        handleSuccess(response, call, realResponse);
    }

    public void handleFailure(LzyResponse<Community> response, f call, al realResponse) {
        // Assumes the failure response is non-null.
        activity.showEmptyView(response.getDesc());
    }

    public void handleCacheSuccess(LzyResponse<Community> response, f call) {
        // Assumes the response data is non-null.
        activity.updateGame(response.getData().getGame());
    }

    public void handleSuccess(LzyResponse<Community> response, f call, al realResponse) {
        activity.updateGame(response.getData().getGame());
    }
}

/*
 * Receives the circle detail request for YXCircleInfoActivity and pushes the result into that
 * screen. Each JsonCallback hook forwards to a matching handle method. Cached and network success
 * both pass the Community's game to updateGame, so a cache hit followed by a fresh reply updates
 * the screen twice. A failure swaps in the empty view instead.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class CircleInfoCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<Community>> {

    final YXCircleInfoActivity activity;

    CircleInfoCallback(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<Community> response, Call call, Response realResponse) {
        handleFailure(response, call, realResponse);
    }

    @Override
    public void onCacheSuccess(LzyResponse<Community> response, Call call) {
        handleCacheSuccess(response, call);
    }

    @Override
    public void onSuccess(LzyResponse<Community> response, Call call, Response realResponse) {
        handleSuccess(response, call, realResponse);
    }

    public void handleFailure(LzyResponse<Community> response, Call call, Response realResponse) {
        // The empty view shows the description text carried in the failed response.
        activity.showEmptyView(response.getDesc());
    }

    public void handleCacheSuccess(LzyResponse<Community> response, Call call) {
        activity.updateGame(response.getData().getGame());
    }

    public void handleSuccess(LzyResponse<Community> response, Call call, Response realResponse) {
        activity.updateGame(response.getData().getGame());
    }
}

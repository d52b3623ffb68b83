/*
 * Passes the result of the circle's community-data request to the fragment. The cached answer and
 * the network answer both go to the same success handler, so the fragment may be refreshed twice
 * for one request, first from the cache.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/** The circle's community data: cached and fresh answers show it, a failure tells why. */
class CommunityDataCallback extends JsonCallback<LzyResponse<Community>> {
    /**
     * The fragment that receives every outcome.
     */
    final YXCircleFragment fragment;

    CommunityDataCallback(YXCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCacheSuccess(LzyResponse<Community> response, Call call) {
        fragment.handleRefreshSuccess(response.getData());
    }

    @Override
    public void onSuccess(LzyResponse<Community> response, Call call, Response realResponse) {
        fragment.handleRefreshSuccess(response.getData());
    }

    @Override
    public void onFailure(LzyResponse<Community> response, Call call, Response realResponse) {
        // The response may be null on failure. Description and data are then both passed as null,
        // and otherwise both are forwarded.
        fragment.handleRefreshFail(response != null ? response.getDesc() : null,
                response != null ? response.getData() : null);
    }
}

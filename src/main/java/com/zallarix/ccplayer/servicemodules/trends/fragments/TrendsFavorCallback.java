/*
 * Reports the outcome of a favor request for the item at position back to the fragment. If the
 * network is unavailable when the request is about to start, onBefore queues the favor in
 * CommonDataManager. A failure passes the response description, or an empty string for a null
 * response, to onFavorDeleteResult. A success passes the favor the server returned to
 * updateFavorId.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.lib.network.api.NetworkUtils;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class TrendsFavorCallback extends com.lzy.okcallback.JsonCallback {
    final BaseGameHubRefreshListViewFragment fragment;
    final TrendsFavor favor;
    final int position;

    TrendsFavorCallback(BaseGameHubRefreshListViewFragment fragment, final TrendsFavor favor1, final  int position) {
        super();
        this.fragment = fragment;
        favor = favor1;
        this.position = position;
    }

    @Override
    public void onFailure(Object response, Call call, Response httpResponse) {
        handleFailure((LzyResponse)response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, Call call, Response httpResponse) {
        handleSuccess((LzyResponse)response, call, httpResponse);
    }

    @Override
    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
        super.onBefore(request);
        if (!NetworkUtils.isNetworkAvailable()) {
            // The favor is stored before the request even runs, so it stays queued when the
            // request cannot reach the server.
            CommonDataManager.getInstance().addFavor(favor);
        }
    }

    public void handleFailure(LzyResponse<TrendsFavor> response, Call call, Response httpResponse) {
        String desc = "";
        if(response != null) {
            desc = response.getDesc();
        }
        fragment.onFavorDeleteResult(position, favor, desc);
    }

    public void handleSuccess(LzyResponse<TrendsFavor> response, Call call, Response httpResponse) {
        fragment.updateFavorId(position, favor, response.getData());
    }
}

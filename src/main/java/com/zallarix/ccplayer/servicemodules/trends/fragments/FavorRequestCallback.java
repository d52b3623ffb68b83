/*
 * Reports the result of a favor request for the item at position back to the fragment. When the
 * network is unavailable before sending, onBefore removes the favor from CommonDataManager, the
 * opposite of what TrendsFavorCallback does offline. A failure hands the fragment the response
 * description, and a success passes null to updateFavorId.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.lib.network.api.NetworkUtils;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

class FavorRequestCallback extends com.lzy.okcallback.JsonCallback {
    final BaseGameHubRefreshListViewFragment fragment;
    final TrendsFavor favor;
    final int position;

    FavorRequestCallback(BaseGameHubRefreshListViewFragment fragment, TrendsFavor favor1, int position) {
        super();
        this.fragment = fragment;
        favor = favor1;
        this.position = position;

    }

    @Override
    public void onFailure(Object response, Call call, Response httpResponse) {
       handleFailure((SimpleResponse)response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, Call call, Response httpResponse) {
        handleSuccess((SimpleResponse)response, call, httpResponse);
    }

    @Override
    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
        super.onBefore(request);
        if (!NetworkUtils.isNetworkAvailable()) {
            CommonDataManager.getInstance().removeFavor(favor);
        }
    }

    public void handleFailure(SimpleResponse response, Call call, Response httpResponse) {
        // A null response is passed on as an empty description rather than null.
        String desc;
        if(response != null) {
            desc = response.getDesc();
        } else {
            desc = "";
        }
        fragment.onFavorDeleteResult(position, favor, desc);
    }

    public void handleSuccess(SimpleResponse response, Call call, Response httpResponse) {
        // The null third argument sets this apart from TrendsFavorCallback, which passes the favor
        // returned by the server.
        fragment.updateFavorId(position, favor, (TrendsFavor)null);
    }
}

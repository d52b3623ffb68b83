package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.lib.network.api.NetworkUtils;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

/**
 * Callback for a favor request whose success returns the server's favor.
 */
class TrendsFavorCallback extends com.lzy.okcallback.JsonCallback {
    final BaseGameHubRefreshListViewFragment fragment;
    final TrendsFavor favor;
    final int position;

    TrendsFavorCallback(BaseGameHubRefreshListViewFragment param1, final TrendsFavor favor1, final  int param3) {
        super();
        fragment = param1;
        favor = favor1;
        position = param3;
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
    public void onBefore(com.lzy.okgo.request.BaseRequest param1) {
        super.onBefore(param1);
        // Offline, the favor is added to the cache before sending, so it can be retried.
        if (!NetworkUtils.isNetworkAvailable()) {
            CommonDataManager.getInstance().addFavor(favor);
        }
    }

    public void handleFailure(LzyResponse<TrendsFavor> param1, Call param2, Response param3) {
        String desc = "";
        if(param1 != null) {
            desc = param1.getDesc();
        }
        // getDesc() may still be null here if the response has no description.
        fragment.onFavorDeleteResult(position, favor, desc);
    }

    public void handleSuccess(LzyResponse<TrendsFavor> response, Call param2, Response param3) {
        // Assumes response is non-null. The data may be used to replace the local favor's id.
        fragment.updateFavorId(position, favor, response.getData());
    }
}
